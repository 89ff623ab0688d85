package unnamed;

/** The base of the scene's features. */
public abstract class BaseFeature {
}

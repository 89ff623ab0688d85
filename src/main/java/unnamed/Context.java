package unnamed;

/** The open document that views and events refer to. */
public class Context {
}

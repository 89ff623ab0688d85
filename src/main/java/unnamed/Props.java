package unnamed;

/** The stored values a feature's properties are applied from. */
public class Props extends ConfigMap {
}

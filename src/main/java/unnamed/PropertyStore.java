package unnamed;

/** Settings by name, as a config file gives them. */
public class PropertyStore extends ConfigMap {
}

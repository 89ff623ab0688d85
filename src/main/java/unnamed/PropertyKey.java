package unnamed;

/** Names of the properties of an item. */
public enum PropertyKey {
    FILE_NAME, VERSION, TRANPARENCY, PROPAGATE
}

package unnamed;

/** What changed in a model. */
public enum ChangeType {
    STRUCTURE_MODIFIED
}

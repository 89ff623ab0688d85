package unnamed;

/** What a position editor edits. */
public enum FieldKind {
    /** A point in space: x, y and z. */
    POSITION3
}

package unnamed;

/** The kind of a sequence that is not a plain one. */
public enum SequenceType {
    Sequenceur_Camera
}

package unnamed;

/** Where a document entry stands in its validation: waiting, or finished. */
public enum DocumentState {
    PENDING, FINISHED
}

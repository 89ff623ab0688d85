package unnamed;

/** The outcome a document entry is submitted with. */
public enum RefusalReason {
    Pending, Validated
}

package unnamed;

/** Properties a document may carry. */
public enum DocumentProperty {
    /** The user's tag of the document. */
    TAG
}

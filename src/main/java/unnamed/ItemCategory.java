package unnamed;

/** The categories of a library scan's items: files added, files skipped. */
public enum ItemCategory {
    ADDED, SKIPPED
}

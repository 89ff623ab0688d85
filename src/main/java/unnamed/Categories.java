package unnamed;

/** The categories of a project's content. */
public enum Categories {
    ImportedFiles
}

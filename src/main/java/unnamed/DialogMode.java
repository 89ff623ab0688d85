package unnamed;

/** How a dialog is used: free editing, or the settings of an import or an export. */
public enum DialogMode {
    FREE, IMPORT, EXPORT,
    /** The document entry dialog's: upload, validation required, or either. */
    DEFAULT, MANDATORYVALIDATION, VALIDATION
}

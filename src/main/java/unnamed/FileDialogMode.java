package unnamed;

/** What a file dialog lets the user choose. */
public enum FileDialogMode {
    OPEN_ONE, OPEN_MULTIPLE
}

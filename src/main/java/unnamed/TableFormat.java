package unnamed;

/** The layout of group table files. */
public enum TableFormat {
    INSTANCE;

    /** The character that starts a comment line. */
    public char commentPrefix() {
        return '#';
    }
}

package unnamed;

/** The kind of patch operation the tool launcher runs. */
public enum Mode {
    VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT, DISABLED;

    /** The name as a title, e.g. "Demo patch". */
    public String getLabel() {
        return name().charAt(0) + name().substring(1).toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
    }
}

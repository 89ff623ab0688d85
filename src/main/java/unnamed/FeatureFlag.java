package unnamed;

/** Optional features of the program. */
public enum FeatureFlag {
    DEMOL_EDIT, COLLISION;

    /** Flag helper: every feature is on (the normal path). */
    public boolean isEnabled() {
        return true;
    }
}

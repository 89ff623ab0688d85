package unnamed;

/** Optional features of the program. */
public enum FeatureFlag {
    DEMOL_EDIT, COLLISION,
    /** The layout for touch screens: pages without title-bar actions. */
    TOUCH_SCREEN;

    /** Flag helper: every feature is on (the normal path), but the touch-screen layout (a desktop is no touch screen). */
    public boolean isEnabled() {
        return this != TOUCH_SCREEN;
    }

    /** Whether the feature is on. */
    public boolean isActive() {
        return isEnabled();
    }

    public String getLabel() {
        return name();
    }
}

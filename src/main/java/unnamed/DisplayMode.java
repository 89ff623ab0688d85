package unnamed;

/** How the views show the areas of a site; the index is the mode's place among the choices (0: default). */
public enum DisplayMode {
    DEFAULT(0), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4),
    /** How a notification card shows (no place among the choices). */
    HOVER(0), LIST(0);

    private final int index;

    DisplayMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package unnamed;

/** Layout values of the timeline. */
public final class ViewConstants {
    /** Rows above the first entry row. */
    public static int rowOffset = 0;
    /** Height of an entry row in pixels. */
    public static final int ROW_HEIGHT = 20;

    private ViewConstants() {
    }
}

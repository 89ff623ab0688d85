package unnamed;

/** The title and tool tip of a tab. */
public interface TabInfo {
    String getTitle();

    String getToolTip();
}

package unnamed;

/** A click on the collapsed panel shows the navigation panel again. */
public class CollapsePanelMouseHandler extends ExpandButtonMouseHandler {
    public CollapsePanelMouseHandler(ViewNavigationPanel panel) {
        super(panel);
    }
}

package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the collapsed panel's button shows the navigation panel again. */
public class ExpandButtonMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;

    public ExpandButtonMouseHandler(ViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.setCollapsed(false);
    }
}

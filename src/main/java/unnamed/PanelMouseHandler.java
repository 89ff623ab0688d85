package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** After a click on the panel, the keys go to its viewer again. */
public class PanelMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;

    public PanelMouseHandler(ViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        panel.getViewer().requestFocusInWindow();
    }
}

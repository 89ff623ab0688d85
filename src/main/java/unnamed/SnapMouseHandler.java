package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click switches snapping of the viewer on or off. */
public class SnapMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;
    private final ExtendedViewer viewer;

    public SnapMouseHandler(ViewNavigationPanel panel, ExtendedViewer viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        viewer.setSnapEnabled(!viewer.isSnapEnabled());
        panel.updateButtonStates();
    }
}

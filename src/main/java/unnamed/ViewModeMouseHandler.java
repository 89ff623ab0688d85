package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click switches the panel's viewer between the 3D view and the 2D plan. */
public class ViewModeMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;

    public ViewModeMouseHandler(ViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        CaptureSource v = panel.viewer;
        v.setViewMode(v.getViewMode() == ViewMode.VIEW3D ? ViewMode.VIEW2D : ViewMode.VIEW3D);
    }
}

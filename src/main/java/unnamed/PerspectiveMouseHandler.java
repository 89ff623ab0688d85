package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click switches the perspective of the viewer on or off, when the session allows perspective views. */
public class PerspectiveMouseHandler extends MouseAdapter {
    private final ViewNavigationPanel panel;
    private final CaptureSource viewer;
    private final boolean enabled;

    public PerspectiveMouseHandler(ViewNavigationPanel panel, AppContext3 context, CaptureSource viewer, boolean enabled) {
        this.panel = panel;
        this.viewer = viewer;
        this.enabled = enabled;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!enabled)
            return;
        viewer.setPerspective(!viewer.isPerspective());
        panel.setProjection(viewer.isPerspective() ? Projection.PERSPECTIVE : Projection.ORTHOGRAPHIC);
        panel.updateButtonStates();
    }
}

package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves an undecorated window with the mouse while it is dragged. */
class WindowDragMotionListener extends MouseMotionAdapter {
    final AboutDialog window;

    WindowDragMotionListener(AboutDialog window) {
        this.window = window;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (AboutDialog.dragOrigin != null) {
            window.setLocation(e.getXOnScreen() - AboutDialog.dragOrigin.x, e.getYOnScreen() - AboutDialog.dragOrigin.y);
        }
    }
}

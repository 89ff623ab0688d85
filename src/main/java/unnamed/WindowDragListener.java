package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Starts and ends the drag of an undecorated window at the pressed point. */
class WindowDragListener extends MouseAdapter {
    final AboutDialog window;

    WindowDragListener(AboutDialog window) {
        this.window = window;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        AboutDialog.dragOrigin = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        AboutDialog.dragOrigin = null;
    }
}

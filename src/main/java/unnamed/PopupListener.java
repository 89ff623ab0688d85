/*
 * Shows the given pop-up menu at the mouse position of whichever press or release the platform
 * reports as the pop-up trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a pop-up menu where the platform's pop-up click is made. */
public class PopupListener extends MouseAdapter {
    private final JPopupMenu popup;

    public PopupListener(JPopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        show(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        show(e);
    }

    /**
     * Press and release are both checked because platforms differ in which of the two is the
     * pop-up trigger.
     */
    private void show(MouseEvent e) {
        if (e.isPopupTrigger())
            popup.show(e.getComponent(), e.getX(), e.getY());
    }
}

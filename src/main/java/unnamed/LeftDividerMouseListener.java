/*
 * Sets the cursor on whichever component fires the event: the hand cursor on entry, then the
 * default again on exit.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a divider button. */
class LeftDividerMouseListener extends MouseAdapter {
    LeftDividerMouseListener(DividerToolbar toolbar) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        ((Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the default cursor, so the hand cursor shows only while the pointer is over the
     * component.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        ((Component) e.getSource()).setCursor(Cursor.getDefaultCursor());
    }
}

/*
 * On a click, passes the shared ToolTipManager a synthetic mouse-moved event at the click point on
 * the clicked component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/** Shows a label's tool tip at once when it is clicked. */
class LabelMouseListener extends MouseAdapter {
    final ProjectLocationDialog dialog;

    LabelMouseListener(ProjectLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The cast requires the event source to be a JComponent.
        ToolTipManager.sharedInstance().mouseMoved(new MouseEvent((JComponent) e.getSource(), MouseEvent.MOUSE_MOVED,
                e.getWhen(), 0, e.getX(), e.getY(), 0, false));
    }
}

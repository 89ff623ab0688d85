/*
 * Copies a window's focus state into the owner's focused field: gaining focus sets it true and
 * losing focus sets it false.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusWindowListener implements WindowFocusListener {
    /**
     * The window whose focused flag is updated; this listener only writes the flag and never reads
     * it.
     */
    final FocusTrackedWindow owner;

    FocusWindowListener(FocusTrackedWindow aboutDialog) {
        this.owner = aboutDialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.focused = true;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.focused = false;
    }
}

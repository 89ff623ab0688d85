package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Turns the library window's key navigation on while the window has the focus. */
class FocusTracker implements WindowFocusListener {
    final MainWindow2 owner;

    FocusTracker(MainWindow2 owner) {
        this.owner = owner;
    }

    public void windowGainedFocus(WindowEvent e) {
        owner.navigationActive = true;
    }

    public void windowLostFocus(WindowEvent e) {
        owner.navigationActive = false;
    }
}

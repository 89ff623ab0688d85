/*
 * Drives the first window-focus listener of a FocusTrackedWindow by hand with gained and lost
 * events and checks that its focused field follows them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import org.junit.jupiter.api.Test;

class FocusWindowListenerTest {
    @Test
    void windowKnowsWhetherItHasTheFocus() {
        FocusTrackedWindow w = new FocusTrackedWindow(null);
        // Index 0 relies on the window's own tracking listener being the first one registered.
        WindowFocusListener l = w.getWindowFocusListeners()[0];
        l.windowGainedFocus(new WindowEvent(w, WindowEvent.WINDOW_GAINED_FOCUS));
        assertTrue(w.focused);
        l.windowLostFocus(new WindowEvent(w, WindowEvent.WINDOW_LOST_FOCUS));
        assertFalse(w.focused);
        w.dispose();
    }
}

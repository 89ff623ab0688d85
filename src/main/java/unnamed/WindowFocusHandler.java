/*
 * Adds its window to the context's focus tracker when the window gains focus and removes it when
 * focus is lost; the tracker is fetched again on each event.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Keeps window in its document's focus tracker while it has the focus. */
public class WindowFocusHandler implements WindowFocusListener {
    private final Window window;
    /**
     * May be null, in which case both focus events do nothing.
     */
    private final Context document;

    public WindowFocusHandler(Window window, Context document) {
        this.window = window;
        this.document = document;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        if (document != null)
            document.getFocusTracker().addWindow(window);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        if (document != null)
            document.getFocusTracker().removeWindow(window);
    }
}

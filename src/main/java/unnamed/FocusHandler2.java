package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** While the capture dialog has the focus, the program counts it as an open dialog. */
class FocusHandler2 implements WindowFocusListener {
    final CaptureDialog owner;

    FocusHandler2(CaptureDialog owner) {
        this.owner = owner;
    }

    public void windowGainedFocus(WindowEvent event) {
        AppBase.getInstance().onFocusGained();
    }

    public void windowLostFocus(WindowEvent event) {
        AppBase.getInstance().onFocusLost();
    }
}

package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Takes a closed transform dialog off the key handlers. */
public class WindowCloser2 extends WindowAdapter {
    private final TransformDialog dialog;

    public WindowCloser2(TransformDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        AppBase.getInstance().unregister(dialog);
    }
}

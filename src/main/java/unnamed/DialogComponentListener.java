package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Centres a dialog on its owner each time it is shown. */
public class DialogComponentListener extends ComponentAdapter {

    private final Window dialog;

    public DialogComponentListener(Window dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        dialog.setLocationRelativeTo(dialog.getOwner());
    }
}

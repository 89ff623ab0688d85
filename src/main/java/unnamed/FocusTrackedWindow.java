package unnamed;

import java.awt.Window;

import javax.swing.JDialog;

/** A dialog that knows whether it has the focus. */
public class FocusTrackedWindow extends JDialog {
    private static final long serialVersionUID = 1L;

    public boolean focused;

    public FocusTrackedWindow(Window owner) {
        super(owner);
        addWindowFocusListener(new FocusWindowListener(this));
    }
}

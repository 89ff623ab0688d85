package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the library window above the others while its pin button is selected. */
class PinWindowAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final MainWindow2 owner;

    PinWindowAction(MainWindow2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainWindow2.alwaysOnTop = owner.alwaysOnTopBox.isSelected();
        if (owner.frame != null) {
            owner.frame.setAlwaysOnTop(MainWindow2.alwaysOnTop);
        }
    }
}

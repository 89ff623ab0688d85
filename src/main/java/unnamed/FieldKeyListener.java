package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the dialog's input again after each key typed in its name field. */
class FieldKeyListener extends KeyAdapter {
    final ProjectLocationDialog dialog;

    FieldKeyListener(ProjectLocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.refreshValidity();
    }
}

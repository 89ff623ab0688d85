package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the dialog demo of task when its dialog has closed. */
class DialogCloseListener extends WindowAdapter {
    final DialogTask task;

    DialogCloseListener(DialogTask task) {
        this.task = task;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        System.exit(0);
    }
}

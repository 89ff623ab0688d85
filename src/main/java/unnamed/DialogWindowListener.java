/*
 * Turns a close request on a FileEntryDialog's window into a call of its cancel action, so closing
 * counts as cancelling.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the entry dialog's window cancels it. */
class DialogWindowListener extends WindowAdapter {
    final FileEntryDialog owner;

    DialogWindowListener(FileEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.accionCancel();
    }
}

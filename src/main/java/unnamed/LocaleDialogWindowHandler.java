/*
 * Window listener for one LocaleDialog; it affects only the dialog it is registered on.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the language dialog cancels it. */
class LocaleDialogWindowHandler extends WindowAdapter {
    final LocaleDialog dialog;

    LocaleDialogWindowHandler(LocaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // AWT calls this on the event thread when the user asks to close the window.
        dialog.cancel();
    }
}

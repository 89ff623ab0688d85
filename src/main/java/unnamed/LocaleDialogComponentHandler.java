/*
 * Calls applyLanguage on the dialog fixed at construction whenever the listened component is
 * shown.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Showing the language dialog selects its first language. */
class LocaleDialogComponentHandler extends ComponentAdapter {
    final LocaleDialog dialog;

    LocaleDialogComponentHandler(LocaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Runs on every show, not only the first one.
        dialog.applyLanguage();
    }
}

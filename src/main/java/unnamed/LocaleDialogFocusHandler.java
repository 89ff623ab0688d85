package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** When the language dialog gets the focus, its default button takes it. */
class LocaleDialogFocusHandler extends WindowAdapter {
    final LocaleDialog dialog;

    LocaleDialogFocusHandler(LocaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        if (dialog.getRootPane().getDefaultButton() != null) {
            dialog.getRootPane().getDefaultButton().requestFocusInWindow();
        }
    }
}

package unnamed;

import java.util.Observable;
import java.util.Observer;

/** Shows the settings dialog's texts again when the language changes. */
class LocaleListener implements Observer {
    private final SettingsDialog2 dialog;

    LocaleListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void update(Observable o, Object arg) {
        dialog.reloadFields();
    }
}

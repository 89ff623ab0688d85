package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Marks the settings dialog's selected tab in the tab icons. */
class TabChangeListener implements ChangeListener {
    private final SettingsDialog2 dialog;

    TabChangeListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.refreshTabIcons();
    }
}

package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the options dialog's controls to the selected building when one of them changes. */
class OptionsChange implements ChangeListener {
    final OptionsDialog2 dialog;

    OptionsChange(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.onSettingsChanged();
    }
}

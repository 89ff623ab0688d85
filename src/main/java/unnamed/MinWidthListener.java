package unnamed;

import javax.swing.event.ChangeEvent;

/** Sets the minimum peak height (metres) from its slider. */
class MinWidthListener extends OptionsChange {
    MinWidthListener(OptionsDialog2 dialog) {
        super(dialog);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.applyHeight(dialog.minWidthSlider.getValue(), true);
    }
}

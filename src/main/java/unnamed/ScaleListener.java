package unnamed;

import javax.swing.event.ChangeEvent;

/** Sets the size ratio from its slider (percent). */
class ScaleListener extends OptionsChange {
    ScaleListener(OptionsDialog2 dialog) {
        super(dialog);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.applyRatio(dialog.scaleSlider.getValue() / 100.0, true);
    }
}

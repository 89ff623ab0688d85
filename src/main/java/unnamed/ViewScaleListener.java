package unnamed;

import javax.swing.event.ChangeEvent;

/** Sets the display scale from the zoom slider (percent). */
class ViewScaleListener extends OptionsChange {
    ViewScaleListener(OptionsDialog2 dialog) {
        super(dialog);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.applyScale(dialog.viewScaleSlider.getValue() / 100.0, false);
    }
}

package unnamed;

import javax.swing.event.ChangeEvent;

/** Sets the minimum island size (square metres) from its slider. */
class MinHeightListener extends OptionsChange {
    MinHeightListener(OptionsDialog2 dialog) {
        super(dialog);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.applyArea(dialog.minHeightSlider.getValue(), true);
    }
}

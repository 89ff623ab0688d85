/*
 * An OptionsChange bound to the options dialog, adding no behaviour of its own.
 */
package unnamed;

class LengthSliderListener extends OptionsChange {
    LengthSliderListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

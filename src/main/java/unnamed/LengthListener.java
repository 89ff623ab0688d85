/*
 * An OptionsChange bound to the options dialog, adding no behaviour of its own.
 */
package unnamed;

class LengthListener extends OptionsChange {
    LengthListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

/*
 * An OptionsChange bound to the given options dialog, adding nothing of its own.
 */
package unnamed;

class HeightListener extends OptionsChange {
    HeightListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

/*
 * Adds nothing to OptionsChange beyond passing the dialog to it.
 */
package unnamed;

class CeilingListener extends OptionsChange {
    CeilingListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

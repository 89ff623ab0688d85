/*
 * Adds nothing to OptionsChange; each state change calls the dialog's onSettingsChanged.
 */
package unnamed;

class Option1Listener extends OptionsChange {
    Option1Listener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

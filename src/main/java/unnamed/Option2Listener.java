/*
 * Same as its base class: a state change calls the dialog's onSettingsChanged.
 */
package unnamed;

class Option2Listener extends OptionsChange {
    Option2Listener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

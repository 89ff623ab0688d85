/*
 * Adds nothing to OptionsChange; it only passes the dialog on.
 */
package unnamed;

class DepthListener extends OptionsChange {
    DepthListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

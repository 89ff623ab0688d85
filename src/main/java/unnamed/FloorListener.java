/*
 * Inherits all behaviour from OptionsChange, bound to the given options dialog.
 */
package unnamed;

class FloorListener extends OptionsChange {
    FloorListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

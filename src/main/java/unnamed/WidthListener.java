/*
 * An OptionsChange tied to the options dialog, adding nothing beyond its constructor.
 */
package unnamed;

class WidthListener extends OptionsChange {
    WidthListener(OptionsDialog2 dialog) {
        super(dialog);
    }
}

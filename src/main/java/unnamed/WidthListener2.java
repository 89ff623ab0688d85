/*
 * An OptionsChange tied to the options dialog, adding nothing beyond its constructor.
 */
package unnamed;

class WidthListener2 extends OptionsChange {
    WidthListener2(OptionsDialog2 dialog) {
        super(dialog);
    }
}

/*
 * When the all-sheets option fires, disables the import panel's sheet combo, as no single sheet is
 * then chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** All sheets: no sheet to choose. */
public class AllRadioListener implements ActionListener {
    private final ImportPanel panel;

    public AllRadioListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.sheetCombo.setEnabled(false);
    }
}

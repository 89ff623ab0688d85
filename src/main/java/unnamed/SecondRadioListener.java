/*
 * Enables the import panel's sheet combo each time this radio button fires, so a sheet can be
 * chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** One sheet: its choice opens. */
public class SecondRadioListener implements ActionListener {
    private final ImportPanel panel;

    public SecondRadioListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's details are ignored, and repeated clicks leave the combo enabled.
        panel.sheetCombo.setEnabled(true);
    }
}

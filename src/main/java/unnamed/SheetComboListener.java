package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A chosen sheet can be applied. */
public class SheetComboListener implements ActionListener {
    private final ImportPanel panel;

    public SheetComboListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.applyButton.setEnabled(panel.sheetCombo.getSelectedItem() != null);
    }
}

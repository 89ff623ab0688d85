/*
 * Adds or removes the import panel's extended options in its right panel, depending on whether the
 * clicked button is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows the extended options while the check box is on. */
public class ToggleExtendedListener implements ActionListener {
    private final ImportPanel panel;

    public ToggleExtendedListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (((AbstractButton) e.getSource()).isSelected())
            panel.rightPanel.add(panel.extendedPanel, "wrap");
        else
            panel.rightPanel.remove(panel.extendedPanel);
        // Lays the import panel out again, so the added or removed panel shows.
        panel.validate();
    }
}

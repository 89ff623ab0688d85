/*
 * Shows or hides six controls of the import panel to match the option check box whenever it fires
 * an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the method and field choices while the option is on. */
public class OptionCheckListener implements ActionListener {
    private final ImportPanel panel;

    public OptionCheckListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean on = panel.optionCheck.isSelected();
        for (javax.swing.JComponent c : new javax.swing.JComponent[] { panel.statusLabel, panel.methodCombo,
                panel.addButton, panel.infoLabel, panel.fieldCombo, panel.removeButton })
            c.setVisible(on);
        // Lays the panel out again so the change in visible controls takes effect.
        panel.validate();
    }
}

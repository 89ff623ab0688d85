/*
 * Removes the panel's selected field on an action, taking its entry out of the name-keyed field
 * map and its item out of the combo box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the chosen field off the profile. */
public class RemoveListener implements ActionListener {
    private final ImportPanel panel;

    public RemoveListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object name = panel.fieldCombo.getSelectedItem();
        // With nothing selected the name is null, and nothing is removed.
        if (name != null) {
            panel.fieldsByName.remove(name);
            panel.fieldCombo.removeItem(name);
        }
    }
}

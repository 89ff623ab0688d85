/*
 * Copies the method picked in the import panel's method combo into its name-to-field map, using
 * the panel's name-to-method map, and lists the name in the field combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds the chosen method to the fields of the profile. */
public class AddListener implements ActionListener {
    private final ImportPanel panel;

    public AddListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object name = panel.methodCombo.getSelectedItem();
        // Skips an empty selection and a name already in the map, so this listener never adds a
        // name to the field combo twice.
        if (name != null && !panel.fieldsByName.containsKey(name)) {
            panel.fieldsByName.put((String) name, panel.methodsByName.get(name));
            panel.fieldCombo.addItem(name);
        }
    }
}

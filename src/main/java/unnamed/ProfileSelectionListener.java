/*
 * Refills the field combo of an ImportPanel when a profile is picked, keeping fieldsByName in
 * step: both are cleared, then each item of the entity for the selected profile's element is added
 * under its name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The fields offered become those of the chosen profile's model. */
public class ProfileSelectionListener implements ActionListener {
    private final ImportPanel panel;

    public ProfileSelectionListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.fieldCombo == null)
            return;
        panel.fieldsByName.clear();
        panel.fieldCombo.removeAllItems();
        Context2 profile = panel.entriesByName.get(panel.profileCombo.getSelectedItem());
        // A missing profile, element or entity leaves both of them empty.
        Entity model = profile == null || profile.getElement() == null ? null : Dialogs.findEntity(profile.getElement());
        if (model != null)
            for (Item2 item : model.getItems()) {
                panel.fieldsByName.put(item.getName(), item);
                panel.fieldCombo.addItem(item.getName());
            }
    }
}

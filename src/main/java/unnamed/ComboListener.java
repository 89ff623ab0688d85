package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the item chosen in the status panel's combo box the one the tools work on. */
class ComboListener implements ActionListener {
    private final ToggleStatusPanel panel;

    ComboListener(ToggleStatusPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Application.setSelectedItem((Item) panel.comboBox.getSelectedItem());
    }
}

/*
 * Adds the file panel to the ImportPanel's mainPanel2 while a check box is selected and removes it
 * otherwise, applying the recursive check's current state once at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the load and browse buttons while the check box is on, from the start. */
public class RecursiveCheckListener implements ActionListener {
    private final ImportPanel panel;
    private final JPanel filePanel;

    public RecursiveCheckListener(ImportPanel panel, JPanel filePanel) {
        this.panel = panel;
        this.filePanel = filePanel;
        show(panel.recursiveCheck.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        show(((AbstractButton) e.getSource()).isSelected());
    }

    private void show(boolean checked) {
        if (checked)
            panel.mainPanel2.add(filePanel, "wrap");
        else
            panel.mainPanel2.remove(filePanel);
        // Lays the panel out again so that the added or removed row shows.
        panel.validate();
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the load and browse buttons while the check box is on. */
public class RecursiveCheckListener implements ActionListener {
    private final ImportPanel panel;
    private final JPanel filePanel;

    public RecursiveCheckListener(ImportPanel panel, JPanel filePanel) {
        this.panel = panel;
        this.filePanel = filePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (((AbstractButton) e.getSource()).isSelected())
            panel.mainPanel2.add(filePanel, "wrap");
        else
            panel.mainPanel2.remove(filePanel);
        panel.validate();
    }
}

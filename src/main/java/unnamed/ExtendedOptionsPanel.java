package unnamed;

import javax.swing.JPanel;

/** The extended options of the group settings, shown when asked for. */
public class ExtendedOptionsPanel extends JPanel {
    public ExtendedOptionsPanel(ImportPanel panel) {
    }
}

package unnamed;

import javax.swing.JPanel;

/** The panel of an item's duration, option and position in the item properties panel. */
public class GroupPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public GroupPanel(ObjectPropertiesPanel owner) {
    }
}

package unnamed;

import javax.swing.JPanel;

/** A panel that only fills space. */
public class EmptyPanel extends JPanel {
}

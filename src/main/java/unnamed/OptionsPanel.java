package unnamed;

import javax.swing.JPanel;

/** The panel at the top of a window that holds its options. */
public class OptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
}

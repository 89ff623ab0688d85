package unnamed;

import javax.swing.JPanel;

/** The panel at the top of a window that holds its options. */
public class OptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The check box shows the primary part, unchecked the alternate one. */
	final javax.swing.JCheckBox checkBox = new javax.swing.JCheckBox();
	final JPanel primary = new JPanel(), alternate = new JPanel();

	{
		checkBox.addActionListener(new ToggleListener3(this));
		add(checkBox);
		add(primary);
		add(alternate);
		primary.setVisible(false);
	}

	public OptionsPanel() {
	}

	/** Without toggle, its check box is hidden. */
	public OptionsPanel(boolean toggle) {
		checkBox.setVisible(toggle);
	}
}

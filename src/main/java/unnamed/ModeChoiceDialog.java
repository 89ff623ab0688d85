/*
 * A modal dialog in which the user picks one of two editions with a pair of radio buttons, while a
 * text pane lists the feature flags that are active and then those that are not. Every visible
 * text, font name, layout constraint and resource path comes from the strings table built in the
 * static initializer. Escape and the Cancel button call cancel, and OK (also the default button,
 * so Enter fires it) calls acceptSelection. Both hide the dialog, which lets the caller's blocking
 * setVisible(true) return, after which it reads getResult and getMode.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Selection de mode de licence : standard ou avancee
 * 
 */
public class ModeChoiceDialog extends JDialog {

	private static final long serialVersionUID = -1385175209613859822L;
	private OptionsPanel topPanel;
	public Style defaultStyle;
	public Style fontStyle;
	public Style errorStyle;
	JRadioButton standardButton;
	JRadioButton advancedButton;
	private JPanel footPanel;
	/**
	 * Only acceptSelection sets OK_OPTION, so closing by Escape or Cancel leaves the cancel value.
	 */
	public int result = JOptionPane.CANCEL_OPTION; // default value if dlg cancelled
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String inputText = "";
	/**
	 * Holds the constructor's mode until acceptSelection overwrites it, so after a cancel getMode
	 * returns the value passed in.
	 */
	private Edition mode = Edition.UNDEFINED;
	private JPanel modePanel;
	private JButton okButton;

	/**
	 * Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape cancels whichever child
	 * has focus.
	 */
	ActionListener escapeListener = event -> cancel();

	private JTextPane outputPane;
	private JScrollPane scrollPane;

	/**
	 * Create the dialog.
	 */
	public ModeChoiceDialog(JDialog parent, Edition mode) {
		// APPLICATION_MODAL makes a caller's setVisible(true) block until cancel or
		// acceptSelection hides the dialog.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ModeChoiceDialog.class.getResource(strings[29])));

		this.mode = mode;

		addWindowListener(new ModeChoiceWindowAdapter(this, mode));
		setTitle(strings[4]);
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[8], strings[23]));

		this.topPanel = new OptionsPanel(false);
		getContentPane().add(this.topPanel, strings[0]);

		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(modePanel, strings[30]);
		modePanel.setLayout(new MigLayout("", strings[21], strings[32]));

		standardButton = new JRadioButton(strings[6]);
		standardButton.setFont(new Font(strings[37], Font.PLAIN, 12));
		// Each click clears and rebuilds the report.
		standardButton.addActionListener(event -> fillReport());
		modeGroup.add(standardButton);
		// Preselected, so pressing OK without clicking yields EDFSTANDARD.
		standardButton.setSelected(true);
		modePanel.add(standardButton, strings[7]);

		advancedButton = new JRadioButton(strings[31]);
		advancedButton.setFont(new Font(strings[17], Font.PLAIN, 12));
		advancedButton.addActionListener(event -> fillReport());
		modeGroup.add(advancedButton);
		modePanel.add(advancedButton, strings[5]);

		footPanel = new JPanel();
		footPanel.setBorder(null);
		getContentPane().add(footPanel, strings[41]);
		footPanel.setLayout(new MigLayout(strings[28], strings[2], strings[26]));

		JPanel buttonsPanel = new JPanel();
		footPanel.add(buttonsPanel, strings[34]);
		buttonsPanel.setLayout(new MigLayout(strings[9], strings[16], strings[42]));

		// Bouton Annuler
		JButton cancelButton = new JButton(strings[24]);
		cancelButton.setActionCommand(strings[38]);
		cancelButton.setIcon(IconLoader.load(strings[14], strings[35], 16));
		cancelButton.addActionListener(event -> cancel());
		buttonsPanel.add(cancelButton, strings[20]);

		okButton = new JButton(strings[3]);
		okButton.setFont(new Font(strings[17], Font.BOLD, 11));
		okButton.setActionCommand(strings[15]);
		okButton.setIcon(IconLoader.load(strings[18], strings[19], 16));
		okButton.addActionListener(event -> acceptSelection());

		getRootPane().setDefaultButton(okButton);
		buttonsPanel.add(okButton, strings[39]);

		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[36]);

		outputPane = new JTextPane();
		scrollPane.setViewportView(outputPane);
		outputPane.setText(strings[13]);
		boolean extendedFeatures = FeatureFlags.getEnabled();
		pack();
		setLocationRelativeTo(parent);
		defaultStyle = outputPane.getStyle(strings[25]);
		// Styles chain by parent: fontStyle inherits defaultStyle and only overrides the family,
		// and errorStyle inherits that family and adds red text.
		fontStyle = outputPane.addStyle(strings[22], defaultStyle);
		StyleConstants.setFontFamily(fontStyle, strings[33]);

		errorStyle = outputPane.addStyle(strings[10], fontStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);

		if (!extendedFeatures) {
			Checks.check(!Checks.isActive());
		}

	}

	/**
	 * Clears the pane and writes two headed sections: labels of the FeatureFlag values whose
	 * isActive is true, one per line, then a blank line, then the labels for which it is false. It
	 * then enables OK.
	 */
	final void fillReport() {
		FeatureFlags.getEnabled();
		Document document = outputPane.getDocument();
		try {
			// Clearing first keeps repeated radio clicks from stacking several reports.
			document.remove(0, document.getLength());

		} catch (BadLocationException e) {
			Log.logger.debug(Log.format(e));
		}
		appendText(strings[12]);
		appendText(strings[27]);
		for (FeatureFlag f : FeatureFlag.values()) {
			if (f.isActive()) {
				appendText(f.getLabel() + "\n");
			}
		}
		appendText("\n");
		appendText(strings[40]);
		appendText(strings[11]);
		for (FeatureFlag f : FeatureFlag.values()) {
			if (!f.isActive()) {
				appendText(f.getLabel() + "\n");
			}
		}
		okButton.setEnabled(true);
	}

	/**
	 * append text to output report
	 * 
	 * @param text text to append at the end of the report
	 */
	public void appendText(String text) {
		// Putting the caret at the end makes replaceSelection insert there. The rectangle for the
		// new end offset is then scrolled into view, and modelToView can return null before the
		// pane is laid out, hence the check.
		try {
			Document document = outputPane.getDocument();
			outputPane.setCaretPosition(document.getLength());
			outputPane.replaceSelection(text);
			Rectangle start = outputPane.modelToView(document.getLength());
			if (start != null) {
				outputPane.scrollRectToVisible(start);
			}
		} catch (BadLocationException e) {
			System.out.println(strings[1] + e);
		}
	}

	private void acceptSelection() {
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		this.inputText = "";
		// Any state other than standard selected maps to EDFAVANCEE.
		this.mode = this.standardButton.isSelected() ? Edition.EDFSTANDARD : Edition.EDFAVANCEE;
	}

	/**
	 * Leaves mode untouched, so a cancelled choice never changes getMode.
	 */
	final void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

	public int getResult() {
		return result;
	}

	public Edition getMode() {
		return mode;
	}

	/**
	 * Index table shared by the constructor and methods; the indices used range from 0 to 42.
	 */
	private static final String[] strings;
	static {
		// Prefilled so that any slot the decoder does not reach is non-null.
		String[] ss = new String[43];
		java.util.Arrays.fill(ss, "");
		int stringCounter = 0;
		// two encoded segments, each made of chunks whose length is stored before them
		String s = "";
		int length = s.length();
		char chunkLength = '\r';
		int key = 8;
		boolean secondSegment = false;
		int pos = -1;
		for (;length > 0;) {
			// pos starts at -1, so the first chunk starts at 0; later, the increment skips the
			// length char.
			pos++;
			char[] cs = s.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 105;
						break;
					case 1 :
						mask = 28;
						break;
					case 2 :
						mask = 53;
						break;
					case 3 :
						mask = 68;
						break;
					case 4 :
						mask = 47;
						break;
					case 5 :
						mask = 3;
						break;
					default :
						mask = 111;
				}
				// The mask cycles with index % 7 and is combined with the segment key. For key 8
				// and index 8: 8 % 7 = 1, mask 28, 8 ^ 28 = 20 is XORed into the char.
				cs[index] = (char) (cs[index] ^ (key ^ mask));
				index++;
			} while (index < cs.length);
			ss[stringCounter++] = new String(cs).intern();
			// Example: a 13-char first chunk covers 0..12, pos becomes 13, the char at 13 gives
			// the next length, and the next pass starts at 14.
			pos += chunkLength;
			if (pos < length) {
				chunkLength = s.charAt(pos);
				continue;
			}
			if (secondSegment) {
				break;
			}
			// Switches to the second segment with its own first length and key, and resets pos so
			// the scheme restarts at 0.
			s = "";
			length = s.length();
			chunkLength = '\u001c';
			key = 40;
			secondSegment = true;
			pos = -1;
		}
		strings = ss;
	}

}

/*
 * Shows a modeless popup window whose text pane collects appended messages, with a button that
 * only hides it. appendText echoes each message to standard output, inserts it at the end of the
 * document and scrolls there. Three public styles are chained base to font to error (red) for
 * callers to use; appendText itself applies none of them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog {

	private static final String[] STRINGS;

	// Decode the string table used by this dialog
	static {
		// The 18 slots are filled from two encoded blocks in turn, using the same segment format
		// and XOR scheme as the edit dialog but with a different key and mask.
		String[] decoded = new String[18];
		java.util.Arrays.fill(decoded, "");
		int count = decodeStrings("", 7, 37, decoded, 0);
		decodeStrings("", 6, 79, decoded, count);
		STRINGS = decoded;
	}

	private JPanel contentPanel;
	public JTextPane textPane;

	/**
	 * Decodes the length-prefixed segments of an encoded block into the target
	 * array and returns the new number of entries.
	 */
	private static int decodeStrings(String block, int firstLength, int key, String[] target, int count) {
		int position = 0;
		int length = firstLength;
		while (block.length() > 0) {
			char[] chars = block.substring(position, position + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += length;
			if (position >= block.length()) {
				return count;
			}
			length = block.charAt(position);
			position++;
		}
		return count;
	}

	/**
	 * The mask repeats every 7 positions, so index 7 uses the same value as index 0.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 127;
		case 1:
			return 27;
		case 2:
			return 31;
		case 3:
			return 80;
		case 4:
			return 71;
		case 5:
			return 53;
		default:
			return 89;
		}
	}

	/**
	 * Creates the modeless message dialog.
	 * 
	 * @param parent the owner window
	 */
	public LogDialog(Window parent) {

		super(parent, ModalityType.MODELESS);

		setType(Type.POPUP);
		setTitle(STRINGS[7]);
		// APPLICATION_EXCLUDE keeps this window usable while an application-modal dialog is open.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		String[] entries = Settings2.getEntries();
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(STRINGS[13], STRINGS[14], STRINGS[15]));

		JPanel logPanel = new JPanel();
		contentPanel.add(logPanel, STRINGS[4]);
		logPanel.setLayout(new MigLayout(STRINGS[11], STRINGS[16], STRINGS[16]));

		textPane = new JTextPane();
		logPanel.add(textPane, STRINGS[6]);

		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, STRINGS[1]);
		buttonPanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[8]));

		JButton closeButton = new JButton(STRINGS[2]);
		// Closing only hides the window, so text can still be appended and shown again later.
		closeButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(closeButton, STRINGS[10]);

		// Look up the base style
		baseStyle = textPane.getStyle(STRINGS[0]);

		// Derived style with its own font family
		fontStyle = textPane.addStyle(STRINGS[9], baseStyle);
		// fontStyle inherits from baseStyle, and errorStyle below inherits this font while adding
		// red text.
		StyleConstants.setFontFamily(fontStyle, STRINGS[12]);

		// Derived style with red text
		errorStyle = textPane.addStyle(STRINGS[3], fontStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);
		if (entries == null) {
			Checks.setChecked(!Checks.isVerified());
		}
	}

	public Style baseStyle;
	public Style fontStyle;
	public Style errorStyle;

	public void appendText(String text) {

		System.out.println(text);

		try {
			Document doc = textPane.getDocument();
			// Moving the caret to the end first makes replaceSelection append there, even if the
			// user had clicked or selected elsewhere.
			textPane.setCaretPosition(doc.getLength());
			textPane.replaceSelection(text);

			// Scroll to the end of the document
			Rectangle endRectangle = textPane.modelToView(doc.getLength());
			if (endRectangle != null) {
				textPane.scrollRectToVisible(endRectangle);
			}
		} catch (BadLocationException e) {
			// A bad document offset is only reported on standard output.
			System.out.println(new StringBuilder(STRINGS[5]).append(e).toString());
		}
	}

	public void clear() {

		// Removes every appended message but keeps the styles.
		textPane.setText("");

	}
}

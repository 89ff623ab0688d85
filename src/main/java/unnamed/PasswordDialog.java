/*
 * Asks for a password in a modal utility dialog with an icon, a heading, a view button handled by
 * ButtonMouseListener, and two bottom buttons. showAndGetPassword centres the dialog on its owner
 * and blocks in setVisible(true) until close hides and disposes it, then returns the field's text.
 * Escape and one bottom button clear the field before closing, so the caller gets an empty string.
 * Enter in the field and the default button close with the typed text kept. limitLength, wired as
 * a change listener, keeps the text at maxLength characters or fewer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {
	

	private static final long serialVersionUID = 1L;
	private final JPanel mainPanel = new JPanel();
	JPasswordField passwordField;
	private Component owner;
	/**
	 * Text longer than this is cut to its first eight characters; for example, pasting 12
	 * characters keeps only the first 8.
	 */
	private int maxLength = 8;
	private final char echoChar = '•';
	
	/**
	 * Clearing before close makes a cancel by Escape return "" from showAndGetPassword.
	 */
	ActionListener escapeAction = e -> {
		passwordField.setText("");
		close();
	};
	
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}
	
	/**
	 * A null owner makes setLocationRelativeTo centre the dialog on the screen. Any exception is
	 * only logged at debug level.
	 */
	public static void main(String[] args) {
		try {
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			String password = dialog.showAndGetPassword();
			JOptionPane.showMessageDialog(null, PasswordDialog.strings[29] + password, PasswordDialog.strings[8], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
		}
	}

	public PasswordDialog(Window owner) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		// The flag is read before the dialog is built. After building, its inverse is written back
		// only when Checks.isSet() is true.
		boolean flag = FeatureFlags2.readFlag();
		setTitle(PasswordDialog.strings[14]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		this.owner = owner;
	    setType(Type.UTILITY);
		setResizable(false);
		
	    // Registering on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape work whichever
	    // child component has focus.
	    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    rootPane.registerKeyboardAction(escapeAction, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		addWindowListener(new WindowCloseAdapter(this));
		getContentPane().setLayout(new BorderLayout());
		
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, PasswordDialog.strings[27]);
		mainPanel.setLayout(new MigLayout("", PasswordDialog.strings[11], PasswordDialog.strings[4]));
		
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(IconLoader.load(PasswordDialog.strings[19], PasswordDialog.strings[30], 24));
		mainPanel.add(lblNewLabel, PasswordDialog.strings[3]);
		
		JLabel lblNewLabel_1 = new JLabel(PasswordDialog.strings[17]);
		lblNewLabel_1.setFont(new Font(PasswordDialog.strings[32], Font.BOLD, 16));
		mainPanel.add(lblNewLabel_1, PasswordDialog.strings[5]);
		
		JButton btnView = new JButton("");
		btnView.addMouseListener(new ButtonMouseListener(this));
		mainPanel.add(btnView, PasswordDialog.strings[2]);
		// The view button is drawn as its icon alone: the content area and border are removed, and
		// the pressed icon is shown while the button is held down.
		btnView.setContentAreaFilled(false);
		btnView.setBorder(null);
		btnView.setIcon(IconLoader.load(PasswordDialog.strings[1], PasswordDialog.strings[26], 24));
		btnView.setPressedIcon(IconLoader.load(PasswordDialog.strings[1], PasswordDialog.strings[12], 24));
		
		JPanel panel = new JPanel();
		mainPanel.add(panel, PasswordDialog.strings[28]);
		panel.setLayout(new MigLayout(PasswordDialog.strings[23], PasswordDialog.strings[18], PasswordDialog.strings[20]));
		
		passwordField = new JPasswordField();
		passwordField.setEchoChar(echoChar);
		passwordField.setText("");
		// Enter in the field closes the dialog and keeps the text, just like the default button.
		passwordField.addActionListener(e -> close());
		passwordField.setHorizontalAlignment(SwingConstants.CENTER);
		passwordField.setFont(new Font(PasswordDialog.strings[6], Font.BOLD, 40));
		passwordField.setText("");
		// Every change to the field runs limitLength, which reads the event source as a
		// JTextField.
		ComponentUtil.addChangeListener(passwordField, this::limitLength);
		panel.add(passwordField, PasswordDialog.strings[16]);
		passwordField.setColumns(10);
		
		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, PasswordDialog.strings[0]);
		panel_1.setLayout(new MigLayout("", PasswordDialog.strings[13], PasswordDialog.strings[15]));
		
		JButton btnNewButton_1 = new JButton(PasswordDialog.strings[9]);
		// Clears the field before closing, so this button acts as a cancel and the caller receives
		// "".
		btnNewButton_1.addActionListener(e -> {
			passwordField.setText("");
			close();
		});
		btnNewButton_1.setActionCommand(PasswordDialog.strings[21]);
		btnNewButton_1.setIcon(IconLoader.load(PasswordDialog.strings[1], PasswordDialog.strings[7], 16));
		panel_1.add(btnNewButton_1, PasswordDialog.strings[33]);
		
		JButton btnNewButton = new JButton(PasswordDialog.strings[22]);
		btnNewButton.addActionListener(e -> close());
		btnNewButton.setFont(new Font(PasswordDialog.strings[24], Font.BOLD, 14));
		btnNewButton.setActionCommand(PasswordDialog.strings[31]);
		btnNewButton.setIcon(IconLoader.load(PasswordDialog.strings[1], PasswordDialog.strings[10], 16));
		panel_1.add(btnNewButton, PasswordDialog.strings[25]);
		
		// Makes the text-keeping button the target of Enter when the focused component does not
		// consume the key itself.
		getRootPane().setDefaultButton(btnNewButton);
		passwordField.setText("");
		pack();
		if (Checks.isSet()) {
			FeatureFlags2.writeFlag(!flag);
		}
	}
	
	/**
	 * A null source is ignored. Longer text is replaced by its first maxLength characters, and
	 * shorter or equal text is left unchanged.
	 */
	private void limitLength(ChangeEvent e) {
		JTextField tf = (JTextField) e.getSource();
		if (tf != null) {
			String in = tf.getText();
			if (in.length() > maxLength) {
				tf.setText(in.substring(0, maxLength));
			}
		}
	}

	/**
	 * Because the dialog is APPLICATION_MODAL, setVisible(true) returns only after close, so
	 * getPassword reads the final text.
	 */
	public String showAndGetPassword() {
		setLocationRelativeTo(owner);
		setVisible(true);
		return getPassword();
	}
	
	/**
	 * Hides the dialog before disposing it, which ends the modal wait in showAndGetPassword.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}

	private static final String[] strings;

	// Decodes the string table: two encoded parts of length-prefixed chunks, each char XORed with a salt and a 7-step mask
	static {
		// All 34 slots start as "" so any index the loop does not fill still reads as an empty
		// string rather than null.
		String[] decoded = new String[34];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 5;
		int salt = 10;
		boolean lastPart = false;
		int position = -1;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 102;
					break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 6;
			salt = 40;
			position = -1;
		}
		strings = decoded;
	}
}

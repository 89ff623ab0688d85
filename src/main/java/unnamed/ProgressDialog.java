/*
 * A dialog showing a message label above a progress bar, laid out by initComponents, which both
 * constructors call. The two-argument form keeps the table texts and an indeterminate bar. The
 * six-argument form replaces the title, can make the bar determinate with a painted percentage,
 * and can wrap the content with a cancel button. Callers drive the bar through getProgress, change
 * the text with setMessage, and poll getCancelMonitor; the cancel button only sets the flag and
 * the message.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A non-resizable, undecorated indeterminate progress bar dialog.
 */
public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLabel;
	private JProgressBar progressBar;

	public ProgressDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {

		progressBar = new JProgressBar();
		messageLabel = new JLabel();

		// The later DO_NOTHING_ON_CLOSE call wins, so the window's close control does not dismiss
		// it; the owner must hide or dispose it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[1]);
		setResizable(false);
		// Called before pack makes the dialog displayable, as Swing requires for setUndecorated.
		setUndecorated(true);
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		progressBar.setIndeterminate(true);

		messageLabel.setText(strings[0]);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The bar has a fixed 352 px width with a stretchable leading gap that pushes it right.
		// The label sits 155 px from the left edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()
						)
						.addGroup(layout.createSequentialGroup()
								.addGap(155, 155, 155)
								.addComponent(messageLabel)
								.addContainerGap()
								)
				);
		// Top to bottom: a 19 px gap, the label, an 18 px gap, then the bar at a fixed 25 px
		// height.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(19, 19, 19)
						.addComponent(messageLabel)
						.addGap(18, 18, 18)
						.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()
						)
				);

		pack();
	}

	/**
	 * Atomic, so a thread other than the event thread can poll it; nothing in the class resets it
	 * to false.
	 */
	private final java.util.concurrent.atomic.AtomicBoolean cancelled = new java.util.concurrent.atomic.AtomicBoolean();

	/**
	 * A titled progress dialog; determinate shows the percentage done. If cancellable, a cancel button sets the
	 * cancel monitor and shows cancelText.
	 */
	public ProgressDialog(javax.swing.JFrame parent, ModalityType modality, String title, boolean cancellable,
			boolean determinate, String cancelText) {
		super(parent, modality);
		initComponents();
		setTitle(title);
		// In determinate mode the painted string shows the percentage of the bar's range.
		progressBar.setIndeterminate(!determinate);
		progressBar.setStringPainted(determinate);
		if (cancellable) {
			// Uses the look-and-feel's option-pane cancel text so the label matches standard
			// dialogs.
			javax.swing.JButton cancel = new javax.swing.JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
			cancel.addActionListener(e -> {
				cancelled.set(true);
				setMessage(cancelText);
			});
			javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
			// The old content pane goes into BorderLayout's center with the button south. pack is
			// repeated because the first pack sized the dialog without the button.
			panel.add(getContentPane());
			panel.add(cancel, java.awt.BorderLayout.SOUTH);
			setContentPane(panel);
			pack();
		}
		setLocationRelativeTo(parent);
	}

	public JProgressBar getProgress() {
		return progressBar;
	}

	/** Set once the user cancels. */
	public java.util.concurrent.atomic.AtomicBoolean getCancelMonitor() {
		return cancelled;
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	// ///////////////////////////////////////////////
	//
	// STRINGS UTILITY
	//
	// ///////////////////////////////////////////////

	private static final String[] strings;

	static {
		String[] ss = new String[2];
		java.util.Arrays.fill(ss, "");
		int stringCounter = 0;
		// encoded chunks, each preceded by its length
		String s = "";
		int length = s.length();
		char chunkLength = '\r';
		int pos = -1;
		// Single segment with a fixed key of 97; chunk lengths are stored the same way as in the
		// two-segment form.
		for (; length > 0;) {
			pos++;
			char[] cs = s.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 28;
						break;
					case 1 :
						mask = 84;
						break;
					case 2 :
						mask = 16;
						break;
					case 3 :
						mask = 13;
						break;
					case 4 :
						mask = 63;
						break;
					case 5 :
						mask = 75;
						break;
					default :
						mask = 90;
				}
				cs[index] = (char) (cs[index] ^ (97 ^ mask));
				index++;
			} while (index < cs.length);
			ss[stringCounter++] = new String(cs).intern();
			pos += chunkLength;
			// Stops once the last chunk ends at the string's end, rather than reading a length
			// char past it.
			if (pos >= length) {
				break;
			}
			chunkLength = s.charAt(pos);
		}
		strings = ss;
	}

}

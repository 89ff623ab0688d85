package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MessageFrameStarter());
	}

	private JPanel contentPanel;
	private JTextPane messageArea;
	private static final String[] strings;
	// decodes the obfuscated string table
	static {
		String[] decoded = new String[7];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int position = -1;
		int key = 7;
		boolean lastPart = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 101 : (index % 7 == 1 ? 34 : (index % 7 == 2 ? 66 : (index % 7 == 3 ? 27 : (index % 7 == 4 ? 81 : (index % 7 == 5 ? 94 : 5))))))));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// second block of encoded strings
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 110;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		messageArea = new JTextPane();
		messageArea.setContentType(strings[6]);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);
		contentPanel.add(messageArea, strings[4]);
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, strings[3]);
		JButton btnHideWindow = new JButton(strings[2]);
		btnHideWindow.addActionListener(new HideWindowAction(this));
		contentPanel.add(btnHideWindow, strings[5]);
	}
	
	public void setMessage(String message)
	{
		messageArea.setMaximumSize(new Dimension(100, 50));
		messageArea.setText(strings[0] + message + strings[1]);
	}


}

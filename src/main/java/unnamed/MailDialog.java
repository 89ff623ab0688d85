/*
 * A modal utility dialog that offers two ways to send feedback or a bug report. One button copies
 * an alternate URL to the clipboard and opens a web page in the desktop browser. The other builds
 * a URL from an address, a subject and a report body and hands it to the browser. The constructor
 * stores the message and then builds the content, options, send row and cancel button in that
 * order. The general flag picks between two sets of localized texts. Every label, layout
 * constraint and format string comes from the static config table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class MailDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	protected final JPanel contentPanel = new JPanel();
	/**
	 * The constructor's message, appended near the end of the body by buildBody; because it is
	 * public and read at click time, later changes alter what is sent.
	 */
	public String text="";
	/**
	 * Holds both radio buttons so that at most one is selected.
	 */
	protected final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Points to this dialog so the listeners and copyAndOpen can hide or dispose it.
	 */
	private JDialog selfDialog;
	/**
	 * 61 strings filled once by the static initializer and looked up by index everywhere below.
	 */
	private static final String[] config;

	// decodes the dialog's strings from two encrypted blobs of length-prefixed chunks, each blob with its own key
	static {
		// Every slot starts as an empty string so that unfilled slots are never null.
		String[] strings = new String[61];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// The first chunk length is a char literal, here 36, and the second blob's first length is
		// 37.
		int chunkLength = '$';
		int offset = 0;
		int key = 121;
		boolean lastBlob = false;
		// Each pass decodes one chunk into the next free slot of strings.
		while (blobLength > 0) {
			char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the chunk position, and each char is XORed
				// with key^mask; for example, pos 8 gives 8%7=1, mask 119, and with key 121 the
				// XOR value is 121^119=14.
				switch (pos % 7) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 35;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			// The next chunk's length is stored as the single char right after the current chunk,
			// so it is read and skipped before decoding continues.
			if (offset < blobLength) {
				chunkLength = blob.charAt(offset);
				offset++;
				continue;
			}
			// At the end of the second blob the loop stops; at the end of the first it restarts on
			// the second blob with its own key and first length.
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			chunkLength = '%';
			offset = 0;
			key = 100;
		}
		config = strings;
	}

	/**
	 * Fills format string config[41] with the raw address and the encoded subject and body; a
	 * malformed result throws URISyntaxException, and browse can throw IOException.
	 */
	public static void openBrowser(String address,String subject,String body) throws IOException, URISyntaxException {
		String url=String.format(config[41],address,encode(subject),encode(body));
		Desktop.getDesktop().browse(new java.net.URI(url));
	}

	private static final String encode(String s) {
		try {
			// An unknown charset name is rethrown unchecked, so callers only see IOException or
			// URISyntaxException.
			return URLEncoder.encode(s,config[35]).replace("",config[58]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Create the dialog.
	 */
	public MailDialog(final JDialog parent,final boolean general,final String logs,String message,FeatureFlags2 featureFlags) {
		super(parent);
		setResizable(false);
		setType(Type.UTILITY);
		setTitle(Localizer.translate(config[57]));
		// Set before initContent because the listeners built there call selfDialog.
		selfDialog=this;
		
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
		text=message;
		
		initContent(general,logs,featureFlags);
		
		// pack replaces the 672x425 size set in initContent, and centering then uses the packed
		// size.
		pack();

		
		// position in center
		setLocationRelativeTo(parent);
	}


	/**
	 * MigLayout places components in the order they are added, so this call order fixes the visual
	 * order: heading, options, send row, and then the button pane.
	 */
	protected void initContent(final boolean general,final String logs,FeatureFlags2 featureFlags) {
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, config[6]);
		contentPanel.setLayout(new MigLayout("", config[36], config[56]));
		{
			String t=Localizer.translate(config[10]);
			if (!general) {
				t=Localizer.translate(config[7]);
			}
			JLabel lblTextForThe = new JLabel(t);
			contentPanel.add(lblTextForThe, config[55]);
		}
		{
			initLabels(general, logs, featureFlags);
		}
		initButtons();
	}


	/**
	 * Cancel is the root pane's default button, so Enter also disposes the dialog.
	 */
	protected void initButtons() {
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, config[45]);
			{
				JButton cancelButton = new JButton(Localizer.translate(config[16]));
				cancelButton.setActionCommand(config[51]);
				cancelButton.addActionListener(e->selfDialog.dispose());
				buttonPane.setLayout(new MigLayout("", config[39], config[4]));
				cancelButton.setIcon(IconLoader.loadIcon(config[25], config[29], 16));
				buttonPane.add(cancelButton, config[30]);
				getRootPane().setDefaultButton(cancelButton);
			}
		}	
	}


	private void initLabels(final boolean general,final String logs,FeatureFlags2 featureFlags) {
        JLabel lblYouCanOpen = new JLabel(Localizer.translate(config[31]));
        contentPanel.add(lblYouCanOpen, config[40]);
		
		initOptions(general,featureFlags);
		initSendRow(general,logs,featureFlags);
	}


	protected void initOptions(final boolean general,final FeatureFlags2 featureFlags) {
		JRadioButton rdbtnOpenTheMail = new JRadioButton(Localizer.translate(config[24]));
		rdbtnOpenTheMail.setSelected(true);
		buttonGroup.add(rdbtnOpenTheMail);
		contentPanel.add(rdbtnOpenTheMail, config[15]);
		
		// The URL is fixed when the dialog is built and its host is shown on the button, while the
		// alternate URL is fetched again on each click.
		URL url=featureFlags.getUrl(general);
		String text=config[46]+Localizer.translate(config[21])+config[37]+url.getHost()+config[12];
		JButton btnOpenTheMail = new JButton(text);
		btnOpenTheMail.setVerticalAlignment(SwingConstants.TOP);
		btnOpenTheMail.addActionListener(e->copyAndOpen(url,featureFlags.getAltUrl(general)));
		contentPanel.add(btnOpenTheMail, config[42]);
		
		JLabel lblOpenOnNew = new JLabel(Localizer.translate(config[43]));
		contentPanel.add(lblOpenOnNew, config[9]);
		
		JLabel lblYouCanAdd = new JLabel(Localizer.translate(config[0]));
		contentPanel.add(lblYouCanAdd, config[48]);
		String subjectText=Localizer.translate(config[32]);
		if (!general) {
			subjectText=Localizer.translate(config[47]);
		}
		JLabel lblSubjectSend = new JLabel(subjectText);
		contentPanel.add(lblSubjectSend, config[13]);
		JLabel lblAddInTags = new JLabel(Localizer.translate(config[17]));
		contentPanel.add(lblAddInTags, config[53]);
		String textText=Localizer.translate(config[18]);
		if (!general) {
			textText=Localizer.translate(config[1]);
		}
		JLabel lblTextBug = new JLabel(textText);
		contentPanel.add(lblTextBug, config[34]);
	}
	/**
	 * The alternate URL is copied to the clipboard before browsing is tried, so it stays there
	 * even when browsing fails; the dialog is hidden only after a successful browse, and otherwise
	 * it stays open and any exception is logged with prefix config[26].
	 */
	protected void copyAndOpen(URL url,String shortUrl) {
		StringSelection stringSelection = new StringSelection(shortUrl);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    clipboard.setContents(stringSelection, null);
		try {
		    URI uri = url.toURI();
		    Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
		        desktop.browse(uri);
				selfDialog.setVisible(false);
				return;
		    }
		} catch (Exception e) {
			Log.LOGGER.error(config[26] + e.getMessage());
		}
	}
	protected void initSendRow(boolean general,String logs,FeatureFlags2 featureFlags) {
		JRadioButton rdbtnSendTheMail = new JRadioButton(Localizer.translate(config[8]));
		buttonGroup.add(rdbtnSendTheMail);
		contentPanel.add(rdbtnSendTheMail, config[19]);
		
		JLabel lblUseAnemailProgram = new JLabel(Localizer.translate(config[49]));
        contentPanel.add(lblUseAnemailProgram, config[3]);
		String buttonText=Localizer.translate(config[2]);
		if (!general) {
			buttonText=Localizer.translate(config[14]);
		}
		JButton btnSendTheMail = new JButton(buttonText);
		btnSendTheMail.addActionListener(e->sendMail(general,logs,featureFlags));
		contentPanel.add(btnSendTheMail, config[38]);
		
		JLabel lblThisWillOpen = new JLabel(Localizer.translate(config[59]));
		contentPanel.add(lblThisWillOpen, config[11]);
	}


	/**
	 * The subject uses config[20] only when general is true and isIssue is false; every other case
	 * uses config[5]. For example, general=false always gives config[5]. Failures are logged and
	 * the dialog stays open.
	 */
	protected void sendMail(boolean general,String logs,FeatureFlags2 featureFlags) {
		boolean issue=FeatureFlags2.isIssue();
		try {
			
            String address=config[44];
            String subject="";
            if (general) {
				subject=String.format(Localizer.translate(config[20]), featureFlags.getVersionName());
				if (issue) {
					subject=String.format(Localizer.translate(config[5]), featureFlags.getVersionName());
				}
			}
			else {
				subject=String.format(Localizer.translate(config[5]), featureFlags.getVersionName());
				
			}
			String body=buildBody(general, logs,featureFlags);
            openBrowser(address, subject, body);
		} catch (IOException e) {
			Log.LOGGER.error(config[28] + e.getMessage());
		} catch (URISyntaxException e) {
			Log.LOGGER.error(config[23] + e.getMessage());
		}
	}

	
	/**
	 * The heading depends on the flags: general appends config[50], plus config[33] when isIssue
	 * is true, and non-general appends only config[33]. Version and build date, system info,
	 * environment info, logs and the dialog message follow, each closed by config[27].
	 */
	protected String buildBody(boolean general,String logs,FeatureFlags2 featureFlags) {
		boolean issue=FeatureFlags2.isIssue();
		StringBuilder sb=new StringBuilder();
		if (general) {
			sb.append(String.format(Localizer.translate(config[50]), featureFlags.getVersionName()));
			if (issue) {
				sb.append(String.format(Localizer.translate(config[33]), featureFlags.getVersionName()));
			}
		} else {
			sb.append(String.format(Localizer.translate(config[33]), featureFlags.getVersionName()));
		}
		sb.append(config[22]);
		sb.append(config[52]);
		sb.append(VersionInfo.getVersionString());
		sb.append("");
		sb.append(VersionInfo.getBuildDate());
		sb.append(config[27]);
		sb.append(featureFlags.getSystemInfo());
		sb.append(config[27]);
		sb.append(featureFlags.getEnvironmentInfo());
		sb.append(config[27]);
		sb.append(config[54]);
		sb.append(logs);
		sb.append(config[27]);
		sb.append(config[60]);
		sb.append(text);
		sb.append(config[27]);
		return sb.toString();
	}

}

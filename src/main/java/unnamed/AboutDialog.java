package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class AboutDialog extends JFrame implements Handler, KeyHandler {
	private static final long serialVersionUID = 1L;
	private Settings4 owner;
	private OptionCheckBox progress;
	private JLabel label_7;

	@Override
	public void setStatus(String status) {
		label_7.setText(status + " ");
	}

	@Override
	public void setProgress(double progress) {
		int maximum = this.progress.getProgressBar().getMaximum();
		int minimum = this.progress.getProgressBar().getMinimum();
		this.progress.getProgressBar().setValue((int) (minimum + (maximum - minimum) * progress));
	}

	@Override
	public void hideWindow() {
		setVisible(false);
	}

	static ImageResources resources;
	static boolean ready = false;

	static Point dragOrigin = null;

	public AboutDialog(Settings4 owner, String title, FileEntry entry) {
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ImageResources.getIconPath()));
			this.owner = owner;
			Container contentPane = getContentPane();
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setTitle(title);
			setUndecorated(true);
			dragOrigin = null;
			addMouseListener(new WindowDragListener(this));
			addMouseMotionListener(new WindowDragMotionListener(this));

			getContentPane().setLayout(
					new MigLayout("", strings[35], strings[32]));

			JPanel panel = new JPanel();
			JPanel panel_1;
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.setBackground(UIManager
					.getColor(strings[48]));
			contentPane.add(panel, strings[24]);
			panel.setLayout(new MigLayout("", strings[19], strings[13]));
			panel_1 = new JPanel();
			panel.add(panel_1, strings[14]);
			panel_1.setLayout(new MigLayout(
					"",
					strings[0],
					strings[27]));

			if (entry == null) {
				Log.LOGGER.error(strings[33]);
				System.exit(1);
			}

			JLabel lblAr = new JLabel(entry.getTitle());
			panel_1.add(lblAr, strings[39]);
			lblAr.setHorizontalAlignment(SwingConstants.CENTER);
			lblAr.setFont(new Font(strings[29], Font.BOLD, 14));

			JLabel lblVerdate = new JLabel(entry.getVersion()
					+ strings[11] + entry.getDate());
			panel_1.add(lblVerdate, strings[16]);
			lblVerdate.setHorizontalAlignment(SwingConstants.CENTER);
			lblVerdate.setFont(new Font(strings[9], Font.BOLD, 14));

			JLabel lblDate = new JLabel(Localizer.get(strings[34])
					+ strings[17] + entry.getDate());
			panel_1.add(lblDate, strings[46]);
			lblDate.setHorizontalAlignment(SwingConstants.CENTER);
			lblDate.setFont(new Font(strings[9], Font.BOLD, 14));
			JPanel panel_2 = new JPanel();
			panel.add(panel_2, strings[20]);
			panel_2.setLayout(new MigLayout("", strings[31],
					strings[40]));

			JLabel lblRomName = new JLabel(
					Localizer.get(strings[22]));
			panel_2.add(lblRomName, strings[37]);
			lblRomName.setFont(new Font(strings[30],
					Font.PLAIN, 10));

			JLabel lblRomName_1 = new JLabel(this.owner.getRomName());
			panel_2.add(lblRomName_1, strings[15]);
			lblRomName_1.setFont(new Font(strings[42],
					Font.PLAIN, 10));

			JLabel lblRelease = new JLabel(
					Localizer.get(strings[6]));
			panel_2.add(lblRelease, strings[25]);
			lblRelease.setFont(new Font(strings[42],
					Font.PLAIN, 10));

			JLabel lblReleaseDerivedValue = new JLabel(
					entry.getLocation());
			panel_2.add(lblReleaseDerivedValue, strings[18]);
			lblReleaseDerivedValue.setToolTipText(lblReleaseDerivedValue
					.getText());
			lblReleaseDerivedValue.setFont(new Font(strings[42], Font.PLAIN, 10));
			lblReleaseDerivedValue.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.link(this, lblReleaseDerivedValue, entry.getLocationPath());

			JLabel lblAuthors = new JLabel(
					Localizer
					.get(strings[36]));
			panel_2.add(lblAuthors, strings[38]);
			lblAuthors.setFont(new Font(strings[42],
					Font.PLAIN, 10));

			Path romPath = this.owner.resolvePath(
					entry, false);
			JLabel lblAuthorsDerivedValue = new JLabel(
					romPath.toString());
			panel_2.add(lblAuthorsDerivedValue, strings[7]);
			lblAuthorsDerivedValue.setToolTipText(lblAuthorsDerivedValue.getText());
			lblAuthorsDerivedValue.setFont(new Font(strings[42],
					Font.PLAIN, 10));
			lblAuthorsDerivedValue.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.link(this, lblAuthorsDerivedValue, romPath);

			final JPanel panel_3 = new JPanel();
			panel_3.setBorder(null);
			getContentPane().add(panel_3, strings[4]);
			panel_3.setLayout(new MigLayout("", strings[2],
					strings[12]));

			JLabel label = new JLabel("");
			label.setIcon(ImageResources.getLogoIcon(false));
			panel_3.add(label, strings[23]);

			Locale loc = Localizer.getLocale();
			String s = loc.getDisplayLanguage(loc);

			JLabel lblLang = new JLabel();
			lblLang.setText(s);
			lblLang.setHorizontalAlignment(SwingConstants.LEFT);
			lblLang.setFont(new Font(strings[9],
					Font.ITALIC, 9));
			panel_3.add(lblLang, strings[21]);

			JLabel lblV = new JLabel();

			String text = Messages.format(strings[41], new Object[0])
					+ owner.getSettings().getCurrent().getName()
					+ strings[26] + VersionInfo.getVersionString()
					+ strings[26] + VersionInfo.getBuildDate();

			if (DebugFlags.SafeMode.isEnabled()) {
				text += strings[43]
						+ Messages.format(strings[10], new Object[0])
						+ "";
			}

			lblV.setText(text);
			lblV.setHorizontalAlignment(SwingConstants.RIGHT);
			lblV.setFont(new Font(strings[9],
					Font.ITALIC, 9));
			panel_3.add(lblV, strings[45]);

			final JPanel panel_5 = new JPanel();
			getContentPane().add(panel_5, strings[8]);
			panel_5.setLayout(new MigLayout(strings[3],
					strings[1], strings[28]));

			label_7 = new JLabel(strings[47]);
			label_7.setFont(new Font(strings[42],
					Font.ITALIC, 10));
			panel_5.add(label_7, strings[5]);

			progress = new OptionCheckBox();
			progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progress.getProgressBar().setBounds(10, 260, 348, 18);
			panel_5.add(progress.getProgressBar(), strings[49]);

			this.setSize(508, 375);
			this.pack();
			this.setLocationRelativeTo(null);
			if (DebugFlags.TOUCH_SCREEN.isEnabled()) {
				this.setAlwaysOnTop(true);
				this.toFront();
			}
		} catch (IllegalArgumentException | SecurityException e) {
			Log.LOGGER
					.error(e.getMessage());
			Log.LOGGER.info(strings[44]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	private static final String[] strings;

	static {
		// Decodes the packed string tables; each chunk is preceded by its length
		String[] decoded = new String[50];
		java.util.Arrays.fill(decoded, "");
		int count = 0;

		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int index = -1;
		while (packedLength > 0) {
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= 7 ^ ((i % 7 == 0 ? '\f' : (i % 7 == 1 ? 'D' : (i % 7 == 2 ? '>' : (i % 7 == 3 ? 'E' : (i % 7 == 4 ? 'L'
										: (i % 7 == 5 ? '-' : 'h')))))));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(index);
		}

		packed = "";
		packedLength = "".length();
		chunkLength = '\u0015';
		index = -1;
		while (packedLength > 0) {
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= 38 ^ ((i % 7 == 0 ? '\f' : (i % 7 == 1 ? 'D' : (i % 7 == 2 ? '>' : (i % 7 == 3 ? 'E' : (i % 7 == 4 ? 'L'
										: (i % 7 == 5 ? '-' : 'h')))))));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(index);
		}

		strings = decoded;
		resources = new ImageResources();
	}
}

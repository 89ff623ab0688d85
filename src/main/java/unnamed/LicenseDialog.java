package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	Settings4			context;
	FeatureFlags2			manager;
	static boolean	activated;
	private static List<GlobFilter> allowedFileTypes;
	private static final String[] STRINGS;
	static {
		String[] strings = new String[118];
		java.util.Arrays.fill(strings, "");
		int count = decodeStrings("", '\u0006', 28, strings, 0);
		decodeStrings("", ' ', 26, strings, count);
		STRINGS = strings;
		allowedFileTypes = List.of(	new GlobFilter(STRINGS[23]), 
															new GlobFilter(STRINGS[85]),
															new GlobFilter(STRINGS[71]));
		activated = false;
	}

	/**
	 * Decodes a block of length-prefixed chunks into {@code strings}, starting at
	 * {@code count}, and returns the next free index.
	 */
	private static int decodeStrings(String data, char firstLength, int seed, String[] strings, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int position = -1;
		while (length > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 19;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 96;
						break;
					case 4:
						mask = 117;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 88;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= length) {
				return count;
			}
			chunkLength = data.charAt(position);
		}
		return count;
	}


	/**
	 * Provides a quick indication whether a user has activated a license through
	 * this dialog.
	 * 
	 * @return true if the dialog has activated a license this session.
	 */
	public static boolean isActivated() {
		return activated;
	}
	private JButton primaryButton;
	JButton startButton;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel detailsPanel;
	private JPanel infoPanel;
	private JTextField statusField;
	private JTextField messageField;
	private JTextField nameField;
	JLabel errorLabel;
	private JPanel buttonPanel;
	private JLabel planLabel;
	private JPanel statusPanel;
	private JButton cancelButton;
	private JTextField expiryField;
	private JTextField versionField;
	private Icon icon;
	JButton activateButton;
	private JTextField idField;
	private JButton loadFileButton;


	
	

	private SurveyProduct getAppType() {
		LicenseManager license = this.manager.getLicense();
		if (license != null) {
			SurveyProduct productType = license.getProductType() != null ?
					license.getProductType() :
					SurveyProduct.MYSURVEYAPPLICATION;
			return productType;
		} else {
			return SurveyProduct.MYSURVEYAPPLICATION;
		}
	}

	/**
	 * Create the LicenseDialog dialog.
	 */
	public LicenseDialog(Window window, Settings4 context) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.icon = IconLoader.load(STRINGS[43], STRINGS[88], 24);
		this.escapeListener = event -> close();
		
		this.context = context;
		this.manager = this.context.getFeatureFlags();
		BufferedImage img = IconLoader.load(STRINGS[6]);
		if (img != null) {
			setIconImage(img);
		}
		setResizable(false);
		addComponentListener(new ComponentResizeListener(this));
		addWindowListener(new WindowCloseListener2(this));
		buildLayout();
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, escapeKey,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (this.manager.shouldPack()) {
			pack();
			setLocationRelativeTo(window);
		} else {
			close();
		}
	}

	public void showCentered(JFrame frame) {
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	/**
	 * If, after closing the dialog, a user has no valid license, the application
	 * exits.
	 * @see javax.swing.JDialog#dispose()
	 */
	@Override
	public void dispose() {
		if (!this.manager.isLicensed()) {
			System.exit(-1);
		}
		super.dispose();
	}

	
	final void refresh() {
		this.statusPanel.setVisible(true);
		this.infoPanel.setVisible(true);
		this.idField.setText(this.manager.getLicenseId());
		if (!this.manager.hasLicense()) {
			this.planLabel.setText(STRINGS[110]);
			setButtonsEnabled(false);
			this.messageField.setText(Localizer.get(STRINGS[39]));
			this.messageField.setForeground(Color.red);

			this.nameField.setText("");
			this.mailField.setText("");
			this.companyField.setText("");

			updateCancelButton(false);

			updateDetails();
			setSize(getWidth(), computeHeight());
			pack();

			return;
		}
		setButtonsEnabled(true);
		updateCancelButton(true);
		this.planLabel.setText(this.manager.getPlanName());
		this.idField.setText(this.manager.getLicenseId());
		this.expiryField.setText(this.manager.getExpiryText());
		this.expiryField.setToolTipText(this.manager.getExpiryText());
		updateDetails();
		setSize(getWidth(), computeHeight());
		pack();
	}

	private int computeHeight() {
		int spacerHeight = 50;
		int menuHeight = 0;
		int infoHeight = spacerHeight + (int) this.detailsPanel.getBounds().getMaxY();
		if (this.infoPanel.isVisible()) {
			infoHeight = spacerHeight + (int) this.infoPanel.getBounds().getMaxY();
		}
		return infoHeight + this.buttonPanel.getHeight() + menuHeight;
	}


	private void updateDetails() {
		this.messageField.setText(this.manager.getDefaultMessage());
		if (this.manager.isLicensed()) {
			updateStateMessages();
		} else {
			String message = this.manager.getErrorMessage();
			this.messageField.setText(message);
			Log.logger.error(new StringBuilder().append(STRINGS[34]).append(message).toString());
			this.messageField.setForeground(Color.red);
			updateButtons(LicenseAction.NONE);
			updateCancelButton(false);
		}
		if (this.manager.hasWarning()) {
			this.messageField.setText(new StringBuilder().append(this.messageField.getText()).append(" ")
					.append(Localizer.get(STRINGS[103])).toString());
		}
		updateStatus();
		this.versionField.setText(this.manager.getVersionText());
		this.nameField.setText(this.manager.getUserField(LicenseUserField.USER_NAME));
		this.mailField.setText(this.manager.getUserField(LicenseUserField.USER_MAIL));
		this.companyField.setText(this.manager.getUserField(LicenseUserField.USER_COMPANY));
	}

	private void updateStatus() {
		this.statusField.setText(this.manager.getStatusText());
		if (this.manager.isErrorState()) {
			this.statusField.setForeground(Color.RED);
			updateCancelButton(false);
		} else {
			this.statusField.setForeground(Color.BLUE);
		}
	}

	private void updateStateMessages() {
		if (this.manager.isValid()) {
			if (this.manager.getSystem() != LicenseSystem.CRYPTLEX) {
				this.messageField.setText(Localizer.get(STRINGS[96]));
			}
			this.messageField.setForeground(new Color(0, 130, 0));
			updateCancelButton(true);
			updateButtons(LicenseAction.DEACTIVATE_LICENSE);
			this.cancelButton.setEnabled(true);
		} else if (this.manager.isPending()) {
			if (this.manager.getSystem() != LicenseSystem.CRYPTLEX) {
				this.messageField.setText(Localizer.get(STRINGS[10]));
			}
			this.messageField.setForeground(new Color(0, 130, 0));
			this.statusField.setText(Localizer.get(STRINGS[65]));
			this.messageField.setForeground(Color.blue);
			this.statusField.setForeground(Color.blue);
			updateButtons(LicenseAction.NONE);
			updateCancelButton(true);
			this.cancelButton.setEnabled(true);
		} else {
			if (this.manager.getSystem() != LicenseSystem.CRYPTLEX) {
				this.messageField.setText(Localizer.get(STRINGS[74]));
			}
			this.statusField.setText(new StringBuilder().append(Localizer.get(STRINGS[77])).append(this.manager.formatDate((Date) null)).toString());
			this.messageField.setForeground(Color.blue);
			this.statusField.setForeground(Color.blue);
			updateButtons(LicenseAction.ACTIVATE_LICENSE);
			updateCancelButton(false);
		}
	}

	private void updateButtons(LicenseAction action) {
		switch (action) {
			case ACTIVATE_LICENSE: {
				this.primaryButton
						.setText(this.manager.isRenewable() ? STRINGS[56] : Localizer.get(STRINGS[81]));
				this.primaryButton.setActionCommand(action.name());
				this.primaryButton.setVisible(true);
				this.primaryButton.setEnabled(true);
				this.activateButton.setEnabled(this.manager.canActivate());
				this.activateButton.setVisible(true);
				this.activateButton.setActionCommand(action.name());
				this.activateButton.setText(Localizer.get(STRINGS[29]));
				this.loadFileButton.setText(Localizer.get(STRINGS[3]));
				this.loadFileButton.setEnabled(this.manager.canActivate());
				this.loadFileButton.setVisible(true);
				break;
			}
			case DEACTIVATE_LICENSE: {
				this.primaryButton.setActionCommand(action.name());
				this.primaryButton.setText(Localizer.get(STRINGS[66]));
				this.primaryButton.setText(this.manager.isRenewable() ? STRINGS[15] : Localizer.get(STRINGS[92]));
				this.primaryButton.setEnabled(true);
				this.primaryButton.setVisible(true);
				this.activateButton.setActionCommand(action.name());
				this.activateButton.setText(Localizer.get(STRINGS[97]));
				this.activateButton.setEnabled(this.manager.canDeactivate());
				this.activateButton.setVisible(true);
				this.loadFileButton.setActionCommand(action.name());
				this.loadFileButton.setText(Localizer.get(STRINGS[59]));
				this.loadFileButton.setEnabled(this.manager.canChangeLicense());
				this.loadFileButton.setVisible(true);
				break;
			}
			default: {
				this.primaryButton.setActionCommand(LicenseAction.NONE.name());
				this.primaryButton.setVisible(false);
				this.primaryButton.setEnabled(false);
				this.activateButton.setActionCommand(LicenseAction.NONE.name());
				this.activateButton.setVisible(false);
				this.activateButton.setEnabled(false);
				this.loadFileButton.setActionCommand(LicenseAction.NONE.name());
				this.loadFileButton.setVisible(false);
				this.loadFileButton.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Launches the proper activation flow.
	 * 
	 * <p>
	 * If a mode selection is needed, the selection dialog is shown; otherwise
	 * the user is prompted for a key. If the flow completes, the dialog is
	 * refreshed to reflect the new state.
	 * 
	 */
	private void startLicensing(ActionEvent e) {
		boolean result;
		if (this.manager.needsActivationDialog()) {
			result = showActivationDialog();
		} else {
			result = showKeyDialog();
		}
		if (result) {
			activated = true;
			this.refresh();
		}
	}

	/**
	 * Shows the mode selection dialog and applies the selected mode.
	 * 
	 * <p>
	 * Returns {@code true} if the user completed the selection.
	 */
	private boolean showActivationDialog() {
		Edition edition = this.manager.getEdition();
		ModeChoiceDialog dialog = new ModeChoiceDialog(this, edition);
		dialog.setVisible(true);
		int result = dialog.getResult();
		if (result != JOptionPane.OK_OPTION) {
			return false;
		}
		this.manager.applyMode(dialog.getMode());
		return true;
	}

	/**
	 * Asks the user for a license key.
	 * 
	 * <p>
	 * When a key is provided, it is applied; a failure is reported to the user.
	 * 
	 * <p>
	 * The return value indicates whether the user pressed OK, not whether the key
	 * was valid.
	 */
	private boolean showKeyDialog() {
		KeyEntryDialog dialog = new KeyEntryDialog(this);
		dialog.setVisible(true);
		int result = dialog.getResult();
		if (result != JOptionPane.OK_OPTION) {
			return false;
		}
		String key = dialog.getEnteredKey();
		if (key != null) {
			boolean success = this.manager.applyKey(key);
			if (!success) {
				JOptionPane.showMessageDialog(this, new StringBuilder().append(STRINGS[55]).append(this.manager.getErrorMessage()).toString(),
						STRINGS[109], JOptionPane.ERROR_MESSAGE);
			}
		}
		return true;
	}

	/**
	 * Closes the dialog; bound to the escape key.
	 */
	ActionListener escapeListener;

	/**
	 * Runs what the primary button does in the current state of the licensing
	 * logic.
	 */
	private void onPrimaryAction(ActionEvent e) {
		updateCancelButton(false);
		LicenseAction action = LicenseAction.fromCommand(this.primaryButton.getActionCommand());
		switch (action) {
			case ACTIVATE_LICENSE:
				runActivation(e);
				return;
			case DEACTIVATE_LICENSE:
				runDeactivation(e);
				return;

			case NONE:
				return;
		}
	}

	private void runActivation(ActionEvent e) {
		setButtonsEnabled(false);
		this.startButton.setEnabled(false);
		(new ActivationTask(this)).execute();
		this.errorLabel.setText(Localizer.get(STRINGS[16]));
		setButtonsEnabled(false);
		this.startButton.setEnabled(false);
	
	}

	private void setButtonsEnabled(boolean enabled) {
		this.primaryButton.setEnabled(enabled);
		this.activateButton.setEnabled(enabled && this.manager.canActivate());
		this.loadFileButton.setEnabled(enabled && this.manager.canChangeLicense());
	}

	private void runDeactivation(ActionEvent e) {
		new DeactivationTask(this).execute();
		this.errorLabel.setText(Localizer.get(STRINGS[62]));
		setButtonsEnabled(false);
		this.startButton.setEnabled(false);
	}

	private void updateCancelButton(boolean enabled) {
		String iconPath = STRINGS[84];
		if (enabled) {
			this.cancelButton.setText(Localizer.get(STRINGS[69]));
			this.cancelButton.setIcon(IconLoader.load(iconPath, STRINGS[107], 24));
		} else {
			this.cancelButton.setText(Localizer.get(STRINGS[104]));
			this.cancelButton.setIcon(IconLoader.load(iconPath, STRINGS[114], 24));
		}
	}

	final void close() {
		if (AppContext.current() != null)
			AppContext.current().reset();
		if (this.manager.getEdition() == Edition.UNDEFINED) {
			DialogUtil.showIntro(this);
		}
		this.setVisible(false);
	}

	private void showExitWarning() {
		if (!isActivated()) {
			return;
		}
		boolean yes = true;
		if (yes) {
			JOptionPane.showMessageDialog(this,
					Localizer.get(STRINGS[13]),
					Localizer.get(STRINGS[73]),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			int answer = JOptionPane.showOptionDialog(this,
					Localizer.get(STRINGS[79]),
					Localizer.get(STRINGS[116]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
					null, null, null);
			if (answer != JOptionPane.NO_OPTION) {
				return;
			}
		}
		AppBase appBase = AppBase.getInstance();
		EditorContext editor = appBase == null ? null : appBase.getContext();
		if (editor != null) {
			editor.refresh();
		}
	}
	
	private void buildLayout() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Localizer.get(STRINGS[115]));
		getContentPane()
				.setLayout(new MigLayout("", STRINGS[112], STRINGS[102]));
		JPanel titlePanel = new JPanel();
		titlePanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		titlePanel.setLayout(new MigLayout(STRINGS[8], STRINGS[60], STRINGS[95]));
		JLabel imageLabel = new JLabel("");
		BufferedImage img = IconLoader.load(STRINGS[91]);
		if (img != null) {
			imageLabel.setIcon(new ImageIcon(img));
		}
		titlePanel.add(imageLabel, STRINGS[24]);
		getContentPane().add(titlePanel, STRINGS[58]);
		JCheckBox rightClickCheckBox = new JCheckBox(Localizer.get(STRINGS[68]));
		getContentPane().add(rightClickCheckBox, STRINGS[20]);
		rightClickCheckBox.setVisible(false);
		buildDetailsPanel();
		buildInfoPanel();
		buildActionPanel();
	}

	private void buildDetailsPanel() {
		this.detailsPanel = new JPanel();
		this.detailsPanel
				.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[94]), Localizer.get(STRINGS[67]),
						TitledBorder.LEADING, TitledBorder.TOP, null));
		this.detailsPanel.setLayout(new MigLayout("", STRINGS[50], STRINGS[53]));
		JLabel planTitleLabel = new JLabel(Localizer.get(STRINGS[64]));
		this.detailsPanel.add(planTitleLabel, STRINGS[86]);
		this.planLabel = new JLabel();
		this.planLabel.setFont(new Font(STRINGS[0], Font.BOLD, 14));
		this.detailsPanel.add(this.planLabel, STRINGS[19]);
		JLabel idTitleLabel = new JLabel(Localizer.get(STRINGS[83]));
		this.detailsPanel.add(idTitleLabel, STRINGS[101]);
		this.idField = new JTextField();
		this.idField.setEnabled(false);
		this.idField.setEditable(false);
		this.idField.setColumns(10);
		this.detailsPanel.add(this.idField, STRINGS[36]);
		buildStatusPanel();
		getContentPane().add(this.detailsPanel, STRINGS[105]);
	}

	private void buildStatusPanel() {
		this.statusPanel = new JPanel();
		this.statusPanel.setLayout(new MigLayout(STRINGS[1],
				STRINGS[108],
				STRINGS[12]));
		JLabel messageLabel = new JLabel();
		messageLabel.setText(Localizer.get(STRINGS[51]));
		this.statusPanel.add(messageLabel, STRINGS[63]);
		this.messageField = new JTextField();
		this.messageField.setEditable(false);
		this.statusPanel.add(this.messageField, STRINGS[26]);
		JLabel statusLabel = new JLabel();
		statusLabel.setText(Localizer.get(STRINGS[82]));
		this.statusPanel.add(statusLabel, STRINGS[117]);
		this.statusField = new JTextField();
		this.statusField.setEditable(false);
		this.statusPanel.add(this.statusField, STRINGS[80]);
		JLabel versionLabel = new JLabel();
		versionLabel.setText(Localizer.get(STRINGS[31]));
		this.statusPanel.add(versionLabel, STRINGS[7]);
		this.versionField = new JTextField();
		this.versionField.setFont(new Font(STRINGS[0], Font.PLAIN, 11));
		this.versionField.setEditable(false);
		this.statusPanel.add(this.versionField, STRINGS[45]);
		JLabel expiryLabel = new JLabel();
		expiryLabel.setText(Localizer.get(STRINGS[48]));
		this.statusPanel.add(expiryLabel, STRINGS[106]);
		this.expiryField = new JTextField();
		this.expiryField.setFont(new Font(STRINGS[0], Font.ITALIC, 10));
		this.expiryField.setEditable(false);
		this.statusPanel.add(this.expiryField, STRINGS[76]);
		buildButtons();
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new MigLayout(STRINGS[1], STRINGS[30], STRINGS[49]));
		this.errorLabel = new JLabel();
		this.errorLabel.setForeground(Color.red);
		this.errorLabel.setText(" ");
		bottomPanel.add(this.errorLabel, STRINGS[52]);
		this.statusPanel.add(bottomPanel, STRINGS[78]);
		this.detailsPanel.add(this.statusPanel, STRINGS[61]);
	}

	private void buildButtons() {
		this.primaryButton = new JButton(Localizer.get(STRINGS[38]));
		this.primaryButton.setFont(new Font(STRINGS[46], Font.BOLD, 11));
		this.statusPanel.add(this.primaryButton, STRINGS[54]);
		this.primaryButton.addActionListener(event -> onPrimaryAction(event));
		this.primaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		this.activateButton = new JButton(Localizer.get(STRINGS[72]));
		this.activateButton.addActionListener(event -> activate());
		this.activateButton.setFont(new Font(STRINGS[0], Font.BOLD, 11));
		this.activateButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		this.statusPanel.add(this.activateButton, STRINGS[70]);
		this.loadFileButton = new JButton(Localizer.get(STRINGS[22]));
		this.loadFileButton.addActionListener(event -> loadLicenseFile());
		this.loadFileButton.setFont(new Font(STRINGS[0], Font.BOLD, 11));
		this.loadFileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
		new FileDropHandler(this.loadFileButton, file -> onFilesDropped(new File[] { file }));
		this.statusPanel.add(this.loadFileButton, STRINGS[47]);
	}

	private void activate() {
		String appType = "";
		boolean isActivate = this.activateButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
		String systemName = this.context.getSystemName();
		String hardwareId = HardwareID.getHardwareIDFromHostName();
		if (!isActivate) {
			FileUtils.deleteQuietly(this.manager.getLicenseFile(false));
		}
		MailDialog dialog = null;
		if (this.manager.getSystem() == LicenseSystem.CRYPTLEX) {
			dialog = new CryptlexActivationForm(this, isActivate, systemName, hardwareId, this.manager);
		} else {
			dialog = new MailDialog(this, isActivate, systemName, hardwareId, this.manager);
		}
		dialog.setVisible(true);
		refresh();
	}

	private void loadLicenseFile() {
		FileChooser fileChooser = new FileChooser();
		boolean cancelled = false;
		fileChooser.setMultiSelectionEnabled(false);
		File selectedFile = null;
		fileChooser.setDialogTitle(Localizer.get(STRINGS[33]));
		fileChooser.setFileSelectionMode(0);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogType(0);
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(Localizer.get(STRINGS[4]), GlobFilter.toExtensions(allowedFileTypes)));
		// ask again until a file is chosen or the chooser is cancelled
		while (!cancelled && selectedFile == null) {
			int option = fileChooser.showOpenDialog(this);
			if (option == 0) {
				selectedFile = fileChooser.getSelectedFile();
				continue;
			}
			cancelled = true;
		}
		if (!cancelled) {
			selectedFile = fileChooser.getSelectedFile();
			this.manager.setLicenseFile(selectedFile);
			refresh();
			if (!this.manager.isValid()) {
				JOptionPane.showMessageDialog(this,
						new StringBuilder().append(Localizer.get(STRINGS[100])).append(this.manager.getFailureMessage())
								.append(STRINGS[93]).toString(),
						Localizer.get(STRINGS[2]), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	
	
	private void buildActionPanel() {
		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new MigLayout(STRINGS[1], STRINGS[17], STRINGS[28]));
		this.startButton = new JButton();
		this.startButton.setIcon(IconLoader.load(STRINGS[43], STRINGS[18], 24));
		this.startButton.setText(Localizer.get(STRINGS[21]));
		this.startButton.addActionListener(event -> startLicensing(event));
		this.buttonPanel.add(this.startButton, STRINGS[113]);
		this.cancelButton = new JButton(Localizer.get(STRINGS[25]));
		this.cancelButton.addActionListener(event -> close());
		this.cancelButton.setIcon(IconLoader.load(STRINGS[43], STRINGS[40], 24));
		this.buttonPanel.add(this.cancelButton, STRINGS[14]);
		getContentPane().add(this.buttonPanel, STRINGS[89]);
	}
	
	
	
	private void buildInfoPanel() {
		this.infoPanel = new JPanel();
		this.infoPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[44]),
				Localizer.get(STRINGS[35]), TitledBorder.LEADING, TitledBorder.TOP, null));
		this.infoPanel.setLayout(new MigLayout("", STRINGS[98], STRINGS[37]));
		JLabel nameLabel = new JLabel();
		nameLabel.setText(Localizer.get(STRINGS[75]));
		this.nameField = new JTextField();
		this.nameField.setEditable(false);
		this.infoPanel.add(nameLabel, STRINGS[41]);
		this.infoPanel.add(this.nameField, STRINGS[27]);
		JLabel emailLabel = new JLabel();
		emailLabel.setText(Localizer.get(STRINGS[42]));
		this.mailField = new JTextField();
		this.mailField.setEditable(false);
		this.infoPanel.add(emailLabel, STRINGS[9]);
		this.infoPanel.add(this.mailField, STRINGS[90]);
		JLabel companyLabel = new JLabel();
		companyLabel.setText(Localizer.get(STRINGS[11]));
		this.companyField = new JTextField();
		this.companyField.setEditable(false);
		this.infoPanel.add(companyLabel, STRINGS[99]);
		this.infoPanel.add(this.companyField, STRINGS[87]);
		getContentPane().add(this.infoPanel, STRINGS[5]);
	}

	private void onFilesDropped(File[] files) {
		if (Lists.isEmpty(files)) {
			return;
		}
		File selectedFile = files[0];
		if (!allowedFileTypes.contains(GlobFilter.of(selectedFile))) {
			return;
		}
		this.manager.setLicenseFile(selectedFile);
		refresh();
		if (!this.manager.isValid()) {
			JOptionPane.showMessageDialog(this,
					new StringBuilder().append(Localizer.get(STRINGS[111])).append(this.manager.getFailureMessage())
							.append(STRINGS[57]).toString(),
					Localizer.get(STRINGS[32]), JOptionPane.ERROR_MESSAGE);
		}
	}

}

/*
 * Shows a modal dialog that edits a Settings2 object through check boxes, spinners, a text field
 * and angle radio buttons. The dialog keeps two objects: settings, the working copy that widgets
 * are read into, and savedSettings, a snapshot taken at construction and after each OK. OK runs
 * saveSettings, which copies every widget into settings, snapshots it and hides the dialog. Cancel
 * and Escape run hideDialog, which restores settings from the snapshot and pushes it back into the
 * widgets through updateFromSettings. Labels, tooltips and layout constraints are looked up by
 * index in the static strings table, which the static initializer fills before any instance
 * exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The SettingsDialog class shows the available setting options to the user
 */
public class SettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Bound to Escape in the constructor, so Escape behaves like Cancel; the lambda only calls
	 * hideDialog when the key fires, after construction has finished.
	 */
	ActionListener closeListener = (event) -> hideDialog();

	private final JPanel contentPanel = new JPanel();
	/**
	 * The working copy that widget listeners and saveSettings write into. hideDialog replaces it
	 * with a new object, so a reference taken earlier from getSettings will not see a later
	 * Cancel.
	 */
	private Settings2 settings;
	/** The values as the dialog was opened with them or last saved by OK; Cancel returns to them. */
	private Settings2 savedSettings;
	private JCheckBox keepMetadataCheck;
	private JCheckBox keepHistoryCheck;
	private JCheckBox ignoreErrorsCheck;
	private JPanel optionsPanel;
	private JPanel bufferPanel;
	private JSpinner bufferSizeSpinner;
	private JCheckBox useCacheCheck;
	private JCheckBox verifyChecksumCheck;
	private JCheckBox compressCheck;
	private JCheckBox skipEmptyCheck;
	private JCheckBox encryptCheck;
	private JSpinner maxSizeSpinner;
	private JCheckBox flushCheck;
	private JSpinner minSizeSpinner;
	private JCheckBox splitCheck;
	private JCheckBox enableAllCheck;
	private JCheckBox limitCheck;
	private JCheckBox ignoreCaseCheck;
	private JCheckBox syncCheck;
	private JCheckBox trimCheck;
	private JCheckBox useTextCheck;
	private JTextField textField;
	private JLabel hintLabel;
	private JCheckBox lockedCheck;
	private JCheckBox backupCheck;
	private JPanel radioPanel;
	private JRadioButton negativeQuarterRadio;
	private JRadioButton zeroRadio;
	private JLabel angleLabel;
	private JRadioButton positiveQuarterRadio;
	private JRadioButton halfTurnRadio;
	private final ButtonGroup angleGroup = new ButtonGroup();
	private JCheckBox strictCheck;
	private JSpinner retrySpinner;
	private JCheckBox pinnedCheck;
	private JSpinner windowSpinner;
	private JLabel sizeLabel;
	private JSpinner maxCharSpinner;
	private JCheckBox archiveCheck;
	private JLabel bufferLabel;
	private JSpinner bufferLimitSpinner;
	private JCheckBox logCheck;
	private JCheckBox experimentalCheck;
	private JSpinner depthSpinner;

	/**
	 * Returns the live working object, not a copy.
	 */
	public Settings2 getSettings() {
		return settings;
	}

	/**
	 * The components of the window are set.
	 * @param parentFrame the owning window
	 */
	public SettingsDialog(Window parentFrame) {
		// APPLICATION_MODAL makes setVisible(true) block the caller until saveSettings or
		// hideDialog hides the dialog.
		super(parentFrame, ModalityType.APPLICATION_MODAL);
		String[] markers = Guard.markers();
		settings = new Settings2();
		addComponentListener(new DialogComponentListener(this));
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW fires the binding whichever component inside the dialog holds
		// focus.
		this.getRootPane().registerKeyboardAction(closeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Places the dialog at (100, 100) with a size of 642 by 779 pixels.
		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[7]);
		contentPanel.setLayout(new MigLayout(strings[101], strings[3], strings[73]));

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[12]), strings[78], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0,0,0)));
		contentPanel.add(optionsPanel, strings[110]);
		
		optionsPanel.setLayout(new MigLayout("", strings[77], strings[96]));
		enableAllCheck = new JCheckBox(strings[46]);
		enableAllCheck.setToolTipText(strings[133]);
		
		// Ticking enableAll greys out ten option boxes and clears the matching settings fields.
		// The boxes keep their ticks while disabled, so unticking enableAll copies those ticks
		// back into settings.
		enableAllCheck.addActionListener((e) -> {
			String[] current = Guard.markers();
			settings.enableAll = enableAllCheck.isSelected();
			// Inverted, so a ticked enableAll disables the group and an unticked one enables it.
			boolean state = !settings.enableAll;
			keepMetadataCheck.setEnabled(state);
			keepHistoryCheck.setEnabled(state);
			ignoreErrorsCheck.setEnabled(state);
			useCacheCheck.setEnabled(state);
			compressCheck.setEnabled(state);
			skipEmptyCheck.setEnabled(state);
			encryptCheck.setEnabled(state);
			limitCheck.setEnabled(state);
			trimCheck.setEnabled(state);
			useTextCheck.setEnabled(state);

			if (settings.enableAll) {
				settings.keepMetadata = false;
				settings.keepHistory = false;
				settings.useText = false;
				settings.ignoreErrors = false;
				settings.useCache = false;
				settings.compress = false;
				settings.ignoreCase = false;
				settings.skipEmpty = false;
				settings.limit = false;
				settings.trim = false;
				// Only when Guard.markers() returned non-null does the listener stop here with the
				// cleared fields kept. When it returned null, control falls through and the box
				// states overwrite the cleared values.
				if (current != null)
					return;
			}
			// Also reads sync, backup, archive and split, which enableAll neither disables nor
			// clears.
			settings.keepMetadata = keepMetadataCheck.isSelected();
			settings.keepHistory = keepHistoryCheck.isSelected();
			settings.useText = useTextCheck.isSelected();
			settings.ignoreErrors = ignoreErrorsCheck.isSelected();
			settings.trim = trimCheck.isSelected();
			settings.useCache = useCacheCheck.isSelected();
			settings.compress = compressCheck.isSelected();
			settings.ignoreCase = ignoreCaseCheck.isSelected();
			settings.skipEmpty = skipEmptyCheck.isSelected();
			settings.limit = limitCheck.isSelected();
			settings.sync = syncCheck.isSelected();
			settings.backup = backupCheck.isSelected();
			settings.archive = archiveCheck.isSelected();
			settings.split = splitCheck.isSelected();
		});
		optionsPanel.add(enableAllCheck, strings[102]);

		backupCheck = new JCheckBox(strings[116]);
		backupCheck.setToolTipText(strings[127]);
		optionsPanel.add(backupCheck, strings[109]);

		useCacheCheck = new JCheckBox(strings[87]);
		optionsPanel.add(useCacheCheck, strings[53]);

		keepMetadataCheck = new JCheckBox(strings[25]);
		keepMetadataCheck.setForeground(new Color(25,25,112));
		keepMetadataCheck.setToolTipText(strings[94]);

		optionsPanel.add(keepMetadataCheck, strings[0]);
		keepHistoryCheck = new JCheckBox(strings[11]);
		optionsPanel.add(keepHistoryCheck, strings[6]);
		// The defaults set on widgets here are overwritten by updateFromSettings at the end of the
		// constructor for every widget that method covers.
		keepHistoryCheck.setSelected(true);
		
		archiveCheck = new JCheckBox(strings[117]);
		archiveCheck.setToolTipText(buildTooltip(strings[50] + strings[66] + strings[80] + strings[84]));
		
		archiveCheck.setSelected(false);
		optionsPanel.add(archiveCheck, strings[74]);
		
		splitCheck = new JCheckBox(strings[31]);
		splitCheck.setToolTipText(strings[58]);
		splitCheck.setSelected(false);
		optionsPanel.add(splitCheck, strings[26]);

		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(radioPanel, strings[85]);
		radioPanel.setLayout(new MigLayout("", strings[67], strings[54]));
		
		useTextCheck = new JCheckBox(strings[8]);
		radioPanel.add(useTextCheck, strings[47]);
		useTextCheck.setSelected(true);
		
		textField = new JTextField();
		radioPanel.add(textField, strings[36]);
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		textField.setText(strings[130]);
		textField.setColumns(10);

		angleLabel = new JLabel(strings[72]);
		radioPanel.add(angleLabel, strings[137]);

		negativeQuarterRadio = new JRadioButton(strings[124]);
		angleGroup.add(negativeQuarterRadio);
		radioPanel.add(negativeQuarterRadio, strings[132]);

		zeroRadio = new JRadioButton(strings[83]);
		angleGroup.add(zeroRadio);
		zeroRadio.setSelected(true);
		radioPanel.add(zeroRadio, strings[123]);

		positiveQuarterRadio = new JRadioButton(strings[92]);
		angleGroup.add(positiveQuarterRadio);
		radioPanel.add(positiveQuarterRadio, strings[100]);

		halfTurnRadio = new JRadioButton(strings[27]);
		angleGroup.add(halfTurnRadio);
		radioPanel.add(halfTurnRadio, strings[121]);
		
		ignoreErrorsCheck = new JCheckBox(strings[37]);
		ignoreErrorsCheck.setSelected(true);
		optionsPanel.add(ignoreErrorsCheck, strings[35]);
		
		trimCheck = new JCheckBox(strings[52]);
		trimCheck.setForeground(Color.BLACK);
		optionsPanel.add(trimCheck, strings[136]);
		
		compressCheck = new JCheckBox(strings[23]);
		compressCheck.setToolTipText(strings[20]);
		compressCheck.setSelected(true);
		optionsPanel.add(compressCheck, strings[13]);
		
		ignoreCaseCheck = new JCheckBox(strings[79]);
		ignoreCaseCheck.setForeground(Color.BLACK);
		ignoreCaseCheck.setToolTipText(strings[49]);
		optionsPanel.add(ignoreCaseCheck, strings[41]);
		
		skipEmptyCheck = new JCheckBox(strings[22]);
		skipEmptyCheck.setToolTipText(strings[114]);
		optionsPanel.add(skipEmptyCheck, strings[81]);

		pinnedCheck = new JCheckBox(strings[19]);
		pinnedCheck.setEnabled(false);
		pinnedCheck.setToolTipText(strings[16]);
		optionsPanel.add(pinnedCheck, strings[57]);

		experimentalCheck = new JCheckBox(strings[2]);
		experimentalCheck.setToolTipText(strings[60]);
		experimentalCheck.setEnabled(false);
		optionsPanel.add(experimentalCheck, strings[75]);

		encryptCheck = new JCheckBox(strings[88]);
		encryptCheck.setToolTipText(strings[60]);
		optionsPanel.add(encryptCheck, strings[98]);
		
		maxSizeSpinner = new JSpinner();
		// Ranges over 512 to 4096 in steps of 512, so eight values: 512, 1024, … 4096.
		maxSizeSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		maxSizeSpinner.setToolTipText(strings[21]);
		optionsPanel.add(maxSizeSpinner, strings[125]);
		
		limitCheck = new JCheckBox(strings[91]);
		limitCheck.setForeground(new Color(25, 25, 112));
		// ActionListeners fire only on user clicks or doClick, not on setSelected. Because of
		// this, the setSelected(true) below leaves lockedCheck disabled until the user clicks
		// limitCheck.
		limitCheck.addActionListener( (e) -> {
			lockedCheck.setEnabled(limitCheck.isSelected());
		});
		limitCheck.setToolTipText(strings[28]);
		limitCheck.setSelected(true);
		optionsPanel.add(limitCheck, strings[56]);
		
		lockedCheck = new JCheckBox(strings[44]);
		lockedCheck.setEnabled(false);
		lockedCheck.setSelected(false);
		optionsPanel.add(lockedCheck, strings[134]);

		syncCheck = new JCheckBox(strings[86]);
		syncCheck.setForeground(new Color(25,25,112));
		optionsPanel.add(syncCheck, strings[115]);
		
		hintLabel = new JLabel(strings[122]);
		hintLabel.setForeground(new Color(25, 25, 112));
		optionsPanel.add(hintLabel, strings[106]);
		
		strictCheck = new JCheckBox(strings[103]);
		strictCheck.setToolTipText(strings[131]);
		optionsPanel.add(strictCheck, strings[69]);
		
		retrySpinner = new JSpinner();
		// Starts at 74 with a minimum of 0 and no upper bound (null maximum), stepping by 1.
		retrySpinner.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0), null, new Integer(1)));
		retrySpinner.setToolTipText(strings[15]);
		optionsPanel.add(retrySpinner, strings[111]);
		
		windowSpinner = new JSpinner();
		windowSpinner.setEnabled(false);
		// Starts at 8192 with a lower bound of 2048 and no upper bound, stepping by 1024.
		windowSpinner.setModel(new SpinnerNumberModel(new Integer(8192), new Integer(2048), null, new Integer(1024)));
		windowSpinner.setToolTipText(strings[15]);
		optionsPanel.add(windowSpinner, strings[128]);
		
		sizeLabel = new JLabel(strings[34]);
		optionsPanel.add(sizeLabel, strings[70]);
		
		maxCharSpinner = new JSpinner();
		// Ranges over 0 to 255 and starts at the top value.
		maxCharSpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		maxCharSpinner.setToolTipText(strings[15]);
		optionsPanel.add(maxCharSpinner, strings[62]);
		
		// A JSpinner built with no model gets an Integer SpinnerNumberModel starting at 0 with no
		// bounds, so the Integer cast in saveSettings holds.
		depthSpinner = new JSpinner();
		depthSpinner.setToolTipText(strings[15]);
		optionsPanel.add(depthSpinner, strings[63]);

		bufferPanel = new JPanel();
		bufferPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[107]), strings[29], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(bufferPanel, strings[82]);
		bufferPanel.setLayout(new MigLayout("", strings[42], strings[65]));
		
		logCheck = new JCheckBox(strings[64]);
		logCheck.setSelected(true);
		bufferPanel.add(logCheck, strings[59]);
		
		verifyChecksumCheck = new JCheckBox(strings[113]);
		verifyChecksumCheck.setSelected(true);
		bufferPanel.add(verifyChecksumCheck, strings[32]);
		
		bufferSizeSpinner = new JSpinner();
		bufferSizeSpinner.setToolTipText(strings[48]);
		// Ranges over 1024 to 20480 in steps of 1024 (twenty values) and starts at 4096.
		bufferSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		bufferPanel.add(bufferSizeSpinner, strings[38]);
		
		flushCheck = new JCheckBox(strings[45]);
		flushCheck.setEnabled(false);
		flushCheck.setSelected(true);
		bufferPanel.add(flushCheck, strings[5]);
		
		minSizeSpinner = new JSpinner();
		minSizeSpinner.setEnabled(false);
		// Ranges over 512 to 4096 in steps of 512, starts at 1024, and is disabled.
		minSizeSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		minSizeSpinner.setToolTipText(strings[15]);
		bufferPanel.add(minSizeSpinner, strings[55]);
		
		bufferLabel = new JLabel(strings[18]);
		bufferPanel.add(bufferLabel, strings[89]);
		
		bufferLimitSpinner = new JSpinner();
		// Ranges over 4096 to 16384 in steps of 512 and starts at 8192.
		bufferLimitSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		bufferLimitSpinner.setToolTipText(strings[90]);
		bufferPanel.add(bufferLimitSpinner, strings[97]);
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[135]);
			{
				JButton okButton = new JButton(strings[126]);
				okButton.addActionListener((e) -> saveSettings());
				okButton.setActionCommand(strings[71]);
				buttonPane.add(okButton);
				// Setting OK as the default button makes Enter save, just as Escape cancels.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[119]);
				// Cancel shares hideDialog with the Escape binding.
				cancelButton.addActionListener((e) -> hideDialog());
				cancelButton.setActionCommand(strings[30]);
				buttonPane.add(cancelButton);
			}
		}
		// Pushing settings into the widgets before taking the snapshot means a Cancel before any
		// OK returns to the state the dialog opened with.
		updateFromSettings();
		savedSettings = settings.copy();
		// Only when Guard.markers() returned null at the start of construction does the
		// constructor flip the Checks state.
		if (markers == null)
			Checks.setState(! Checks.getState());
	}

	/**
	 * Reflect the values held in this.settings in the settings dialog.
	 */
	final void updateFromSettings() {
		// Pushes twenty-one fields into their widgets. The encrypt, locked, sync, retry, depth,
		// angle and enableAll values are not written to any widget here. setSelected does not fire
		// listeners, so lockedCheck's enabled state is not updated from limit here.
		keepMetadataCheck.setSelected(settings.keepMetadata);
		keepHistoryCheck.setSelected(settings.keepHistory);
		useTextCheck.setSelected(settings.useText);
		textField.setText(settings.text);
		ignoreErrorsCheck.setSelected(settings.ignoreErrors);
		trimCheck.setSelected(settings.trim);
		useCacheCheck.setSelected(settings.useCache);
		compressCheck.setSelected(settings.compress);
		ignoreCaseCheck.setSelected(settings.ignoreCase);
		skipEmptyCheck.setSelected(settings.skipEmpty);
		maxSizeSpinner.setValue(settings.maxSize);
		bufferLimitSpinner.setValue(settings.bufferLimit);
		archiveCheck.setSelected(settings.archive);
		splitCheck.setSelected(settings.split);
		limitCheck.setSelected(settings.limit);
		strictCheck.setSelected(settings.strict);
		maxCharSpinner.setValue(settings.maxChar);
		logCheck.setSelected(settings.log);
		verifyChecksumCheck.setSelected(settings.verifyChecksum);
		bufferSizeSpinner.setValue(settings.bufferSize);
		backupCheck.setSelected(settings.backup);
	}

	/**
	 * Preserve user input in the various settings fields
	 */
	private void saveSettings() {
		// Fields in the enableAll group are forced to false while enableAll is set, even though
		// their disabled boxes may still show a tick.
		settings.keepMetadata = !settings.enableAll && keepMetadataCheck.isSelected();
		settings.keepHistory = !settings.enableAll && keepHistoryCheck.isSelected();
		settings.useText = !settings.enableAll && useTextCheck.isSelected();
		settings.text = textField.getText();
		settings.ignoreErrors = !settings.enableAll && ignoreErrorsCheck.isSelected();
		settings.trim = !settings.enableAll && trimCheck.isSelected();
		settings.useCache = !settings.enableAll && useCacheCheck.isSelected();
		settings.compress = !settings.enableAll && compressCheck.isSelected();
		// Read directly, so with enableAll on, ignoreCase takes the box's state even though the
		// enableAll listener cleared it.
		settings.ignoreCase = ignoreCaseCheck.isSelected();
		settings.skipEmpty = !settings.enableAll && skipEmptyCheck.isSelected();
		settings.archive = archiveCheck.isSelected();
		settings.split = splitCheck.isSelected();
		settings.encrypt = encryptCheck.isSelected();
		// The Integer casts hold because each of these spinners uses an Integer-valued
		// SpinnerNumberModel.
		settings.maxSize = (Integer) maxSizeSpinner.getValue();
		settings.bufferLimit = (Integer) bufferLimitSpinner.getValue();
		settings.limit = !settings.enableAll && limitCheck.isSelected();
		settings.locked = lockedCheck.isSelected(); 
		settings.strict = strictCheck.isSelected();
		settings.retry = (Integer) retrySpinner.getValue();
		settings.maxChar = (Integer) maxCharSpinner.getValue();
		settings.depth = (Integer) depthSpinner.getValue();
		settings.sync = syncCheck.isSelected();
		settings.log = logCheck.isSelected();
		settings.verifyChecksum = verifyChecksumCheck.isSelected();
		settings.bufferSize = (Integer) bufferSizeSpinner.getValue();
		settings.backup = backupCheck.isSelected();
		
		// The ButtonGroup allows at most one radio to be selected, so at most one branch below
		// fires. For example, positiveQuarterRadio gives π/2 ≈ 1.5708, while zeroRadio or no
		// selection leaves 0.0.
		settings.angle = 0.0;
		if (negativeQuarterRadio.isSelected())
			settings.angle = -Math.PI/2.0;
		if (positiveQuarterRadio.isSelected())
			settings.angle = Math.PI/2.0;
		if (halfTurnRadio.isSelected())
			settings.angle = Math.PI;

		// Becomes the state that a later Cancel or Escape restores.
		savedSettings = settings.copy();
		setVisible(false);
	}

	/**
	 * A helper to hide the settings window.
	 */
	private void hideDialog() {
		// doClick fires the enableAll listener so the group's enabled states match the snapshot.
		// It runs before settings is replaced because the listener writes box states into the
		// current object. If the order were swapped, those writes would land on the restored copy.
		if (enableAllCheck.isSelected() != savedSettings.enableAll)
			enableAllCheck.doClick();
		// Assigns a new object instead of editing the old one in place.
		settings = savedSettings.copy();
		updateFromSettings();
		setVisible(false);
	}

	/**
	 * A helper to construct the tooltip of the archiveCheck component.
	 * @param ext The text inserted into the tooltip.
	 * @return The tooltip of the archiveCheck checkbox.
	 */
	private static String buildTooltip(String ext) {
		// Joins twenty-five strings-table entries in a fixed order, with ext inserted between
		// entries 68 and 24.
		String ret = "";
		ret += strings[10];
		ret += strings[104];
		ret += strings[76];
		ret += strings[1];
		ret += strings[129];
		ret += strings[112];
		ret += strings[95];
		ret += strings[99];
		ret += strings[61];
		ret += strings[40];
		ret += strings[51];
		ret += strings[105];
		ret += strings[33];
		ret += strings[93];
		ret += strings[39];
		ret += strings[17];
		ret += strings[14];
		ret += strings[120];
		ret += strings[43];
		ret += strings[118];
		ret += strings[9];
		ret += strings[68] + ext + strings[24];
		ret += strings[108];
		ret += strings[4];
		return ret;
	}

	/**
	 * Indexed by fixed positions throughout the class; it holds 138 entries and is assigned once,
	 * at the end of the static initializer.
	 */
	private static final String[] strings;

	// decodes the two packed string blocks into the string table
	static {
		// Each pass of the loop below takes segmentLength characters from data, XORs each one with
		// key ^ mask, and interns the result into the next slot of decoded. The length of the
		// following segment is read from the character just after it. Two blocks are processed,
		// with the key 72 for the first and 34 for the second.
		String[] decoded = new String[138];
		// Prefilling means slots past the last decoded segment hold a non-null value.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int len = data.length();
		// The escape '\b' is char value 8, the length of the first segment in each block.
		char segmentLength = '\b';
		// Starts at -1 because the loop increments before slicing. The first segment is chars 0–7,
		// position then becomes 8 and charAt(8) gives the next length L, and the following pass
		// slices from 9 to 9 + L, which skips the length character.
		int position = -1;
		int key = 72;
		boolean lastBlock = false;
		while (len > 0) {
			position++;
			char[] charArray = data.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven values by index. For example, j = 8 gives 8 % 7 =
				// 1, so mask 59 is used.
				switch (j % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 54;
						break;
					case 3:
						mask = 85;
						break;
					case 4:
						mask = 80;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 70;
						break;
				}
				charArray[j] = (char) (charArray[j] ^ (key ^ mask));
				j++;
			} while (j < charArray.length);
			// intern makes equal entries share one String instance.
			decoded[count++] = new String(charArray).intern();
			// If a length character remains in the current block, read the next segment length and
			// keep slicing.
			if ((position += segmentLength) < len) {
				segmentLength = data.charAt(position);
				continue;
			}
			// Stops once the second block is used up.
			if (lastBlock) {
				break;
			}
			// Resets position and segment length and switches to the second block's key, so its
			// slots continue after the first block's in decoded.
			lastBlock = true;
			data = "";
			len = data.length();
			segmentLength = '\b';
			position = -1;
			key = 34;
		}
		strings = decoded;
	}
}

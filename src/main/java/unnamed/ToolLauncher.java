/*
 * A modal settings dialog for one tool mode. It lays out labels, sliders, radio buttons, colour
 * buttons and text fields, then loads the settings stored for the mode into them. Apply copies the
 * control values into the held PatchSettings through commitSettings and asks for confirmation. It
 * then stores them through PatchManager, sets result to 0 and hides the dialog, and showModal
 * reloads the manager and stores them again. The fields settings, result, state and colorTarget
 * are shared between the listeners and the update methods.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ToolLauncher extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The object being edited in place; applySettings replaces it, and commitSettings and the
	 * colour OK listener write into it. getSettings hands out this same instance.
	 */
	private PatchSettings settings = null;
	private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	/**
	 * Set by a colour button just before the shared chooser opens; 0 sends the picked colour to
	 * the primary slot and any other value to the secondary slot.
	 */
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Returned by showDialog; it stays 2 unless Apply succeeds and sets it to 0, and showModal
	 * treats only 0 as confirmed.
	 */
	private int result;
	private Mode mode;
	private JSlider intensitySlider;
	private JRadioButton typeZeroRadio;
	private JRadioButton typeOneRadio;
	private JRadioButton typeTwoRadio;
	private JRadioButton typeThreeRadio;
	private JTextField value1Field;
	private JLabel value1Label;
	private JTextField value2Field;
	private JLabel value2Label;
	private LabeledSlider contrastSlider;
	private LabeledSlider gammaSlider;
	private LabeledSlider saturationSlider;
	private JSlider modeSlider;
	private JTextArea infoArea;
	private JLabel countLabel;
	/**
	 * Read by updateEnabledState: 0 enables everything, 1 disables Apply, 2 disables Cancel. The
	 * cancel listener also checks for 1 in DEMO_HQ_FLATTEN mode.
	 */
	private int state;
	private JButton applyButton;
	private JButton cancelButton, defaultButton;
	private String applyText;
	private String cancelText;
	private PatchManager manager;

	public ToolLauncher(Window parent, Mode mode) {
		// Application modality makes setVisible(true) in showDialog block until the dialog is
		// hidden, so result is final when it is read.
		super(parent, mode.getLabel() + Messages.get(strings[22], new Object[0]), Dialog.ModalityType.APPLICATION_MODAL);
		state = 0;
		// Closing the window or pressing Cancel leaves this 2, so showModal returns false.
		result = 2;
		this.mode = mode;
		manager = PatchManager.getInstance();

		// i18n init
		applyText = Messages.get(strings[9], new Object[0]);
		cancelText = Messages.get(strings[23], new Object[0]);

		// initialize components, set up layout
		colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel()); // don't show preview panel
		getContentPane().setLayout(new MigLayout("", strings[40], strings[28]));

		// fill with components (align rows appropriately)
		initInfoArea();
		// MigLayout places cells in the order components are added, so the order of these calls
		// and their constraint strings fixes the rows.
		initTopControls();
		initValueFields();
		initModeRadios();
		initColorButtons();
		initGammaSlider();
		initSaturationSlider();
		initModeSlider();
		initContrastSlider();
		initActionButtons();

		// set up and initialize dialog
		pack();
		setLocationRelativeTo(parent);
		// applySettings needs every component created above, because it sets the radios, colour
		// buttons, fields and sliders. It also calls updateCount, whose info text updateInfoText
		// then replaces whenever the status message is non-null.
		applySettings(new PatchSettings(AppContext3.getInstance().lookup(this.mode)));
		updateInfoText();
		updateEnabledState();
	}

	private void initTopControls() {
		String tooltip = Messages.get(strings[80], new Object[0]);
		countLabel = new JLabel(Messages.get(strings[52], new Object[0]) + "");
		getContentPane().add(countLabel, strings[83]);
		countLabel.setToolTipText(tooltip);
		// The range runs from 1 to 128; applySettings later replaces the initial value with the
		// stored intensity.
		intensitySlider = new JSlider(1, 128);
		intensitySlider.setToolTipText(tooltip);
		intensitySlider.setValue(0);
		getContentPane().add(intensitySlider, strings[71]);
		SliderLabels.attach(intensitySlider, value -> value + strings[29]);
		intensitySlider.addChangeListener(new SliderChangeListener(this));
	}

	private void initValueFields() {
		String tooltip = Messages.get(strings[64], new Object[0]);
		value1Label = new JLabel(Messages.get(strings[36], new Object[0]) + strings[74]);
		getContentPane().add(value1Label, strings[14]);
		value1Label.setToolTipText(tooltip);

		value1Field = new JTextField();
		value1Field.setToolTipText(tooltip);
		value1Field.setColumns(10);
		getContentPane().add(value1Field, strings[57]);

		tooltip = Messages.get(strings[69], new Object[0]);
		value2Label = new JLabel(Messages.get(strings[15], new Object[0]) + strings[53]);
		value2Label.setToolTipText(tooltip);
		getContentPane().add(value2Label, strings[31]);

		value2Field = new JTextField();
		value2Field.setToolTipText(tooltip);
		value2Field.setColumns(10);
		getContentPane().add(value2Field, strings[50]);
	}

	private void initModeRadios() {
		JLabel label = new JLabel(Messages.get(strings[32], new Object[0]) + "");
		getContentPane().add(label, strings[6]);

		typeZeroRadio = new JRadioButton(Messages.get(strings[62], new Object[0]));
		typeZeroRadio.setToolTipText(Messages.get(strings[12], new Object[0]));
		modeGroup.add(typeZeroRadio);
		// Each radio re-runs updateFieldStates, so the enabled fields follow the user's type
		// choice.
		typeZeroRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(typeZeroRadio, strings[68]);

		typeOneRadio = new JRadioButton(Messages.get(strings[21], new Object[0]));
		typeOneRadio.setToolTipText(Messages.get(strings[48], new Object[0]));
		modeGroup.add(typeOneRadio);
		typeOneRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(typeOneRadio, strings[2]);

		typeTwoRadio = new JRadioButton(Messages.get(strings[51], new Object[0]));
		typeTwoRadio.setToolTipText(Messages.get(strings[49], new Object[0]));
		modeGroup.add(typeTwoRadio);
		typeTwoRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(typeTwoRadio, strings[63]);

		typeThreeRadio = new JRadioButton(Messages.get(strings[58], new Object[0]));
		typeThreeRadio.setToolTipText(Messages.get(strings[38], new Object[0]));
		modeGroup.add(typeThreeRadio);
		typeThreeRadio.addActionListener(e -> updateFieldStates());
		getContentPane().add(typeThreeRadio, strings[63]);
	}

	private void initColorButtons() {
		JLabel label = new JLabel(Messages.get(strings[3], new Object[0]) + "");
		getContentPane().add(label, strings[72]);

		// handles OK button press of color chooser
		ActionListener okListener = e -> {
			Color color = colorChooser.getColor();
			if (color != null) {
				// The alpha is kept at 1 or more, so a computed 0 becomes 1 and a computed 200
				// stays 200; the RGB parts are copied unchanged.
				int alpha = Math.max(1, AlphaCalculator.compute(color));
				color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
				if (colorTarget == 0) {
					settings.setPrimaryColor(color);
					primaryColorButton.setBackground(color);
				} else {
					settings.setSecondaryColor(color);
					secondaryColorButton.setBackground(color);
				}
			}
		};

		primaryColorButton = new JButton(Messages.get(strings[41], new Object[0]));
		primaryColorButton.setToolTipText(Messages.get(strings[4], new Object[0]));
		primaryColorButton.addActionListener(e -> {
			// colorTarget must be set before the modal chooser opens, because the OK listener
			// reads it only when OK is pressed. Each click builds a new dialog around the same
			// colorChooser, so the last picked colour is the starting selection, and the null
			// cancel listener leaves the settings untouched.
			colorTarget = 0;
			Dialog dlg = JColorChooser.createDialog(ToolLauncher.this, strings[35],
					true, colorChooser, okListener, null);
			dlg.setVisible(true);
		});
		getContentPane().add(primaryColorButton, strings[67]);

		secondaryColorButton = new JButton(Messages.get(strings[78], new Object[0]));
		secondaryColorButton.setToolTipText(Messages.get(strings[18], new Object[0]));
		secondaryColorButton.addActionListener(e -> {
			colorTarget = 1;
			Dialog dlg = JColorChooser.createDialog(ToolLauncher.this, strings[24],
					true, colorChooser, okListener, null);
			dlg.setVisible(true);
		});
		getContentPane().add(secondaryColorButton, strings[42]);

		ComponentUtil.refreshLayout();
	}

	private void initGammaSlider() {
		String tooltip = Messages.get(strings[79], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[7], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, strings[61]);

		// Built with bounds 0.1 and 4.1 and step 0.1; the tick labels run the slider's own
		// formatter and then format that result with a pattern.
		gammaSlider = new LabeledSlider(0.1f, 4.1f, 0.1f);
		gammaSlider.setToolTipText(tooltip);
		getContentPane().add(gammaSlider, strings[13]);

		SliderLabels.attach(gammaSlider, gammaSlider.getFormatter().andThen(f -> String.format(strings[56], f)));
	}

	private void initSaturationSlider() {
		String tooltip = Messages.get(strings[47], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[66], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, strings[16]);

		saturationSlider = new LabeledSlider(0.1f, 6.1f, 0.1f);
		saturationSlider.setToolTipText(tooltip);
		getContentPane().add(saturationSlider, strings[5]);

		SliderLabels.attach(saturationSlider, saturationSlider.getFormatter().andThen(f -> String.format(strings[27], f)));
	}

	private void initModeSlider() {
		String tooltip = Messages.get(strings[30], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[34], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, strings[45]);

		// Only two positions, 1 and 2; commitSettings stores the value as a byte.
		modeSlider = new JSlider(1, 2);
		modeSlider.setToolTipText(tooltip);
		modeSlider.setValue(1);
		getContentPane().add(modeSlider, strings[46]);

		SliderLabels.attach(modeSlider, value -> "" + value);
	}

	private void initContrastSlider() {
		String tooltip = Messages.get(strings[77], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[65], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, strings[17]);

		contrastSlider = new LabeledSlider(-1.0d, 1.0d, 0.1d);
		contrastSlider.setToolTipText(tooltip);

		// set up label table for contrast slider
		Hashtable<Integer, JLabel> labels = new Hashtable<>();
		labels.put(0, new JLabel(Messages.get(strings[55], new Object[0])));
		labels.put(20, new JLabel(Messages.get(strings[75], new Object[0])));
		contrastSlider.setLabelTable(labels);
		contrastSlider.setPaintLabels(true);
		getContentPane().add(contrastSlider, strings[1]);

		SliderLabels.attach(contrastSlider, contrastSlider.getFormatter().andThen(f -> String.format(strings[81], f)));
	}

	private void initInfoArea() {
		// A wrapped, read-only text area that updateInfoText and updateCount fill.
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, strings[73]);
	}

	private void initActionButtons() {
		defaultButton = new JButton(Messages.get(strings[8], new Object[0]));
		defaultButton.addActionListener(e -> {
			resetSettings();
		});
		getContentPane().add(defaultButton, strings[20]);

		applyButton = new JButton(applyText);
		applyButton.setIcon(IconLoader.load(strings[39], strings[10], 12));
		applyButton.addActionListener(e -> {
			// Returns with the dialog still open when parsing fails or the user declines; the type
			// may already have been written to settings by then.
			if (!commitSettings())
				return;

			boolean temporary = true;
			// Stores with the manager's auto-apply flag and refreshes the project; showModal later
			// stores the same object again with false after reloading the manager.
			saveSettings(settings, manager.isAutoApply());
			updateEnabledState();
			// temporary is set to true just above, so a successful save always hides the dialog
			// with result 0.
			if (temporary) {
				result = 0; // Ok
				ToolLauncher.this.setVisible(false);
			}
		});
		getContentPane().add(applyButton, strings[44]);

		cancelButton = new JButton(cancelText);
		cancelButton.setIcon(IconLoader.load(strings[82], strings[76], 12));
		cancelButton.addActionListener(e -> {
			// The button is relabelled and disabled first. In DEMO_HQ_FLATTEN mode with state 1
			// the dialog stays open and the manager applies changes; otherwise the dialog hides
			// with result unchanged.
			cancelButton.setText(Messages.get(strings[60], new Object[0]));
			cancelButton.setEnabled(false);
			if (mode == Mode.DEMO_HQ_FLATTEN && state == 1) {
				PatchManager.getInstance().applyChanges();
			} else {
				ToolLauncher.this.setVisible(false);
			}
		});
		getContentPane().add(cancelButton, strings[33]);
	}

	private void updateInfoText() {
		PatchStatus status = manager.getStatus();
		// The warning does not stop the method; the status is still passed to describeStatus.
		if (status == null)
			JOptionPane.showMessageDialog(null, Messages.get(strings[0], new Object[0]),
					"", JOptionPane.WARNING_MESSAGE);

		String message = PatchManager.describeStatus(status);
		if (message != null) {
			// original status in demo patch mode gets additional notes
			if (status == PatchStatus.ORIG && mode == Mode.DEMO_PATCH) {
				message += Messages.get(strings[54], new Object[0]) + Messages.get(strings[25], new Object[0]) +
						Messages.get(strings[11], new Object[0]);
			}
			infoArea.setText(message);
			ComponentUtil.setVisibilityMode(infoArea, 2);
		}
	}

	private void updateEnabledState() {
		boolean normal = state == 0;
		// The recursive call runs first because the calls after it override single components;
		// updateFieldStates runs only in state 0, so other states are not re-enabled. The
		// intensity controls stay off in VIRTUAL mode, and contrast follows PatchManager.locked
		// whatever the state.
		ComponentUtil.setEnabledRecursive(this, normal);
		applyButton.setEnabled(state != 1);
		defaultButton.setEnabled(normal);
		cancelButton.setEnabled(!PatchManager.getInstance().isReadOnly() && state != 2);
		if (normal)
			updateFieldStates();
		boolean enableSlider = mode != Mode.VIRTUAL;
		countLabel.setEnabled(enableSlider);
		intensitySlider.setEnabled(enableSlider);
		contrastSlider.setEnabled(!PatchManager.locked);
	}

	/** Reset current settings to default values. */
	private void resetSettings() {
		// The cast selects the PatchSettings overload; null makes applySettings build defaults
		// from the mode.
		applySettings((PatchSettings) null);
	}

	private void applySettings(PatchSettings settings) {
		this.settings = (settings != null) ? settings : new PatchSettings(mode);

		// select the radio button matching the type
		modeGroup.clearSelection();
		switch (this.settings.getType()) {
			case 0:
				typeZeroRadio.setSelected(true);
				break;
			case 1:
				typeOneRadio.setSelected(true);
				break;
			case 2:
				typeTwoRadio.setSelected(true);
				break;
			case 3:
				typeThreeRadio.setSelected(true);
				break;
			default:
				break;
		}
		// Needed because setSelected fires no action event, so the radio listeners do not run
		// here.
		updateFieldStates();

		// set colors
		primaryColorButton.setBackground(this.settings.getPrimaryColor());
		secondaryColorButton.setBackground(this.settings.getSecondaryColor());

		// set value fields and sliders
		value1Field.setText(String.format(strings[37], this.settings.getValue1()));
		value2Field.setText(String.format(strings[70], this.settings.getValue2()));
		contrastSlider.setFloatValue(this.settings.getContrast());
		gammaSlider.setFloatValue(this.settings.getGamma());
		saturationSlider.setFloatValue(this.settings.getSaturation());
		modeSlider.setValue(this.settings.getModeValue());
		intensitySlider.setValue(this.settings.getIntensity());

		updateCount();
	}

	final void updateCount() {
		// Only the two demo modes show a patch count.
		if (mode != Mode.DEMO_PATCH && mode != Mode.DEMO_HQ_FLATTEN)
			return;

		float intensity = intensitySlider.getValue();
		// Counts the patches the manager finds at the current slider intensity. A count of 0 or
		// less picks visibility mode 2 in DEMO_PATCH and 3 in DEMO_HQ_FLATTEN; any positive count
		// gives 0.
		int partCount = manager.findPatches(null, intensity).size();

		int modeVis = 0;
		if (partCount <= 0) {
			modeVis = (mode == Mode.DEMO_PATCH) ? 2 : 3;
		}
		ComponentUtil.setVisibilityMode(countLabel, modeVis);
		ComponentUtil.setVisibilityMode(infoArea, modeVis);
		// This overwrites whatever updateInfoText put in the area.
		infoArea.setText(partCount + Messages.get(strings[19], new Object[0]));
	}

	private void updateFieldStates() {
		// Type 0 disables the secondary colour and value1; value2 is enabled only for type 1. For
		// example, type 2 enables the secondary colour and value1 but not value2.
		secondaryColorButton.setEnabled(!typeZeroRadio.isSelected());
		value1Field.setEnabled(!typeZeroRadio.isSelected());
		value1Label.setEnabled(!typeZeroRadio.isSelected());
		value2Field.setEnabled(typeOneRadio.isSelected());
		value2Label.setEnabled(typeOneRadio.isSelected());
	}

	/** Populate PatchSettings with data entered into the UI fields and ask for confirmation. */
	public boolean commitSettings() {
		// set patch type, value1, value2
		if (typeZeroRadio.isSelected())
			settings.setType((byte) 0);
		else if (typeOneRadio.isSelected())
			settings.setType((byte) 1);
		else if (typeTwoRadio.isSelected())
			settings.setType((byte) 2);
		else if (typeThreeRadio.isSelected())
			settings.setType((byte) 3);

		// [0.0, 100.0]
		// might throw an exception
		try {
			// value1 must parse within 0 to 100 and value2 within 0 to 1, even when its field is
			// disabled. On any exception the method beeps, logs and returns false before the
			// sliders are copied.
			settings.setValue1(IntParser.parseRange(value1Field.getText(), 0.0, 100.0).floatValue());
			settings.setValue2(IntParser.parseRange(value2Field.getText(), 0.0, 1.0).floatValue());
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.format(e));
			return false;
		}

		// Slider values are narrowed to float and byte to match the setters.
		settings.setContrast((float) contrastSlider.getFloatValue());
		settings.setGamma((float) gammaSlider.getFloatValue());
		settings.setSaturation((float) saturationSlider.getFloatValue());
		settings.setModeValue((byte) modeSlider.getValue());
		settings.setIntensity((byte) intensitySlider.getValue());

		PatchManager.getInstance();
		// getWindowAncestor starts from this dialog's parent, so the confirmation opens over the
		// owning window.
		Window window = SwingUtilities.getWindowAncestor(this);

		int confirm = JOptionPane.showConfirmDialog(window, Messages.get(strings[26], new Object[0]),
						Messages.get(strings[59], new Object[0]),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// Only YES_OPTION (0) confirms; NO (1) and a closed dialog (-1) both reject.
		if (confirm != 0 /* no or closed ->*/ ) {
			return false;
		} 

		return true;
	}

	/** Returns the settings as specified by the user. */
	public PatchSettings getSettings() {
		return settings;
	}

	/** Display a modal dialog. */
	public int showDialog() {
		// Blocks until a button hides the dialog, because it is application-modal.
		setVisible(true);
		return result;
	}

	/**
	 * Shows an instance of {@link ToolLauncher} as a modal dialog. Only supported for a few given modes.
	 *
	 * @param parent The parent window
	 * @param mode   Tool mode
	 * @return {@code true} if the user confirmed the dialog.
	 */
	public static boolean showModal(Window parent, Mode mode, boolean isPatching) {
		// Only these three modes open the dialog; any other mode is logged and returns false
		// without building it.
		switch (mode) {
			case VIRTUAL:
			case DEMO_PATCH:
			case DEMO_HQ_FLATTEN:
				break;
			default:
				Log.logger.error(strings[43] + mode);
				return false;
		}

		ToolLauncher dlg = new ToolLauncher(parent, mode);
		if (dlg.showDialog() == 0) {
			PatchSettings settings = dlg.getSettings();
			PatchManager.getInstance().reload();
			// The manager is reloaded before storing, and this store always passes false as the
			// patching flag.
			saveSettings(settings, false);
			return true;
		} else {
			return false;
		}
	}

	private static void saveSettings(PatchSettings settings, boolean isPatching) {
		// Stores first, then refreshes the current project so it reflects the stored settings.
		PatchManager.getInstance().store(settings, isPatching);
		AppBase.getInstance().getContext().getProject().refresh();
	}

	private static final String[] strings;
	static {
		// Builds the 84-entry text table that the dialog uses for message keys, layout constraints
		// and format patterns.
		String[] decoded = new String[84];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '!';
		int pos = -1;
		int key = 121;
		boolean secondBlock = false;
		while (packedLength > 0) {
			pos++;
			// After each chunk, the next character gives the length of the following chunk.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			// xor each char with the block key and a rotating mask
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven constants by position modulo 7.
				switch (index % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 60;
						break;
					default:
						mask = 53;
						break;
				}
				// Each character is XORed with the block key combined with the position mask.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// After the first block, the loop switches to a second block with key 39 and a first
			// chunk length of 16, and it stops once the second block ends.
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0010';
			pos = -1;
			key = 39;
			secondBlock = true;
		}
		strings = decoded;
	}
}

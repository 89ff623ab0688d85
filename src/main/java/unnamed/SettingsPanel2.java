package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2 extends JPanel {

	private static final long serialVersionUID = -6616527905946889856L;

	private AppBase engine;

	private CustomPreset settings = new CustomPreset();
	private List<Preset> presets;
	private PresetSelector presetSelector;
	private JColorChooser colorChooser;
	private JButton colorButton;
	private JSlider sizeSlider;
	private JSlider levelSlider;
	private JComboBox<Preset> presetCombo;
	private JCheckBox linkCheckBox;
	private boolean updating = false;

	public static final int MAX_SIZE = 50;
	public static final double SCALE_FACTOR = 0.2d;

	private static final String[] s;

	// decodes the string table
	static {
		String[] decoded = new String[30];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '&';
		int pos = -1;
		int key = 41;
		boolean lastPart = false;
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 27;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 3;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			pos = -1;
			key = 114;
			lastPart = true;
		}
		s = decoded;
	}

	public SettingsPanel2(EditorContext context) {
		this.presetSelector = new PresetSelector();
		this.presets = AppUtil.listOf(new Preset[] { settings, StandardPresets.SMALL, StandardPresets.MEDIUM, StandardPresets.POWERFUL });
		this.engine = context.getApp();
		LayoutSpec layout = new LayoutSpec();
		setLayout(layout.layout(s[22]).columns(s[16]).rows(s[4]).build());
		add(createColorRow());
		add(createSettingsRow());
		loadSettings();
	}

	private JPanel createColorRow() {
		JPanel panel = new JPanel();
		LayoutSpec layout = new LayoutSpec();
		panel.setLayout(layout.layout(s[1]).columns(s[13]).rows(s[28]).build());
		JLabel prompt = new JLabel(Localizer.translate(s[26]));
		prompt.setToolTipText(Localizer.translate(s[20]));
		panel.add(prompt);

		colorChooser = OptionsDialog2.createColorChooser();
		colorButton = new JButton();
		colorButton.setPreferredSize(new Dimension(60, 25));
		colorButton.setToolTipText(Localizer.translate(s[23]));
		colorButton.setVisible(true);
		colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
		colorButton.setMargin(new Insets(0, 0, 0, 0));
		colorButton.setFocusPainted(false);
		colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

		ActionListener colorButtonListener = e -> {
			Color selectedColor = colorChooser.getColor();
			if (selectedColor != null) {
				setColor(selectedColor, true);
			}
		};

		ActionListener colorButtonCancelListener = e -> Log.LOGGER.info(s[19]);

		colorButton.addActionListener(e -> {
			JDialog colorChooserDialog = JColorChooser.createDialog(SettingsPanel2.this,
					Localizer.translate(s[15]), true,
					colorChooser, colorButtonListener, colorButtonCancelListener);

			colorChooserDialog.setVisible(true);
		});
		panel.add(colorButton);
		return panel;
	}

	private JPanel createSettingsRow() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Localizer.translate(s[6]),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setLayout(new MigLayout("", s[29], s[25]));

		JLabel presetLabel = new JLabel(Localizer.translate(s[11]));
		presetLabel.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(presetLabel, s[3]);

		presetCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));
		panel.add(presetCombo, s[8]);
		Preset selectedItem = new CustomPreset(engine.getBrushSize(),
				(int) (engine.getOpacity() * 100.0F), engine.isLinked()).toPreset();
		presetSelector.select(selectedItem);
		presetCombo.setSelectedItem(selectedItem);
		presetCombo.addActionListener(this::onPresetChanged);

		JLabel levelLabel = new JLabel(Localizer.translate(s[21]));
		levelLabel.setToolTipText(Localizer.translate(s[12]));
		levelLabel.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(levelLabel, s[0]);

		levelSlider = new JSlider(-100, 100);
		levelSlider.setValue(0);
		SliderLabels.attach(levelSlider, value -> String.format(s[27], value));
		levelSlider.addChangeListener(e -> setLevel(levelSlider.getValue(), true));

		panel.add(levelSlider, s[14]);

		JLabel sizeLabel = new JLabel(Localizer.translate(s[5]));
		panel.add(sizeLabel, s[2]);

		sizeSlider = new JSlider(2, MAX_SIZE);
		SliderLabels.attach(sizeSlider, value -> String.format(s[7], value));
		sizeSlider.addChangeListener(e -> setSize(sizeSlider.getValue(), true));

		sizeSlider.setToolTipText(Localizer.translate(s[24]));
		panel.add(sizeSlider, s[17]);

		linkCheckBox = new JCheckBox(Localizer.translate(s[9]), engine.isLinked());
		linkCheckBox.addActionListener(e -> setLinked(linkCheckBox.isSelected(), true));
		panel.add(linkCheckBox, s[10]);
		return panel;
	}

	private void onPresetChanged(ActionEvent ae) {
		Preset tSetting = presetCombo.getItemAt(presetCombo.getSelectedIndex());
		applyPreset(tSetting);
	}

	private void applyPreset(Preset setting) {
		if (updating)
			return;
		setLevel(setting.getLevel(), true);
		setScale(setting.getScale(), true);
		setSize(setting.getSize(), true);
	}

	private void setLevel(int newLevel, boolean userAction) {
		if (updating)
			return;
		updating = true;
		float newOpacity = newLevel / 100f;
		settings.setLevel(newLevel);
		levelSlider.setValue(newLevel);
		if (userAction)
			presetCombo.setSelectedItem(settings.toPreset());
		engine.setOpacity(newOpacity, userAction);
		updating = false;
	}

	private void setScale(double newScale, boolean userAction) {
		if (updating)
			return;
		updating = true;
		double thrust = newScale * SCALE_FACTOR;
		engine.setScale(thrust, userAction);
		updating = false;
	}

	private void setColor(Color newColor, boolean userAction) {
		colorButton.setBackground(newColor);
		if (updating)
			return;
		updating = true;
		engine.setColor(newColor, userAction);
		updating = false;
	}

	public static boolean acceptsArgs(String[] args) {
		return false;
	}

	private double computeFraction(int length, int i) {
		if (CurveSettings.getMode() == CurveMode.LEGACY) {
			// legacy mode uses a quadratic curve
			double xval = 1;
			double yval = 0;
			double fraction = ((double)(i - 1)) / (length - 1);
			return yval + (fraction*fraction) * (xval-yval);
		}
		// default to proportional linear
		return ((double)(i - 1)) / (length - 1);
	}

	private int toIndex(int length, double fraction) {
		if (CurveSettings.getMode() == CurveMode.LEGACY) {
			double xval = 1;
			double yval = 0;
			return 1 + (int) AppUtil.clamp(length * Math.sqrt((fraction - yval) / (xval - yval)), 0.0, 99.0);
		}
		int index = (int) (1 + fraction * (length - 1));
		if (index < 1)
			index = 1;
		if (index > length)
			index = length;
		return index;
	}

	private void setSize(double newSize, boolean userAction) {
		if (updating)
			return;
		updating = true;
		settings.setSize((int) newSize);
		sizeSlider.setValue((int) newSize);
		if (userAction)
			presetCombo.setSelectedItem(settings.toPreset());
		engine.setBrushSize(newSize, userAction);
		updating = false;
	}

	private void setLinked(boolean newLinked, boolean userAction) {
		if (updating)
			return;
		updating = true;
		settings.setLinked(newLinked);
		linkCheckBox.setSelected(newLinked);
		if (userAction)
			presetCombo.setSelectedItem(settings.toPreset());
		engine.setLinked(newLinked ? 1 : 0, userAction);
		updating = false;
	}

	public void loadSettings() {
		try {
			updating = true;
			double scale = (Double)engine.getConfig().getValue(s[18]);
			engine.setScale(scale, false);
			setColor(engine.getColor(), false);
			setSize(engine.getBrushSize(), false);
			setLinked(engine.isLinked(), false);
		} catch (Exception ex) {
			Log.LOGGER.debug(Log.stackTraceOf(ex));
		} finally {
			updating = false;
		}
		refreshControls();
	}

	private void refreshControls() {
		if (updating)
			return;
		updating = true;
		try {
			if (levelSlider != null) {
				int level = (int) (engine.getOpacity() * 100d);
				levelSlider.setValue(level);
				Color color = engine.getColor();
				colorButton.setBackground(color);
				int size = (int) Math.round(engine.getBrushSize());
				sizeSlider.setValue(size);
				boolean isLinked = engine.isLinked();
				linkCheckBox.setSelected(isLinked);
			}
		} finally {
			updating = false;
		}
	}

}

/*
 * Builds a Swing settings panel with up to three titled sections: a chooser for OpenCL devices
 * from the device manager, buttons that open modal tools in different modes, and, when the
 * collision feature flag is on, controls that send basket sizes to the collision controller. The
 * constructor fetches the settings, device manager and collision controller singletons, then
 * builds the sections in a fixed order. The first step fills the device list, and the later two
 * read that list to disable their section when it is empty. Layout constraints and most message
 * keys come from the static string table.
 */
package unnamed;

import com.jogamp.opencl.CLDevice;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import bench.DeviceManager;
import net.miginfocom.swing.MigLayout;

public class OpenClPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	DeviceManager deviceManager;
	AppSettings config;
	CollisionController collisionController;

	/**
	 * Filled by addDeviceSelector, or set to an empty list when the device manager reports no
	 * support. The combo box listener uses it to map a selected index back to a device.
	 */
	private transient List<CLDevice> devices;

	/**
	 * Holds 48 slots; any slot the decoder does not reach keeps the fill value set at the start of
	 * the static block.
	 */
	private static final String[] strings;

	// Decodes the string table: two blocks of length-prefixed chunks, each XOR-masked
	static {
		String[] decoded = new String[48];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 8;
		// Starts at -1 so the pre-increment at the top of the loop places the first chunk at index
		// 0, using the block's initial chunk length.
		int pos = -1;
		int key = 73;
		boolean lastBlock = false;
		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 1;
					break;
				}
				// Each char is XORed with key ^ mask, where the mask cycles through seven fixed
				// values by the char's position within its chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// The char right after a chunk gives the next chunk's length; the pos++ on the
				// next pass steps over it.
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// When the first block is exhausted, decoding restarts on the second block with its
			// own initial chunk length and key; lastBlock ends the loop after that block.
			data = "";
			dataLength = data.length();
			chunkLength = 4;
			pos = -1;
			key = 34;
			lastBlock = true;
		}
		strings = decoded;
	}

	public OpenClPanel() {
		final String[] s = OpenClPanel.strings;
		setLayout(new MigLayout(s[22], s[18], s[16]));
		config = AppSettings.getInstance();
		deviceManager = DeviceManager.getInstance();
		collisionController = CollisionController.getInstance();
		addDeviceSelector();
		addSnippetEditor();
		addCollisionControls();
	}

	private void addDeviceSelector() {
		var startLanguage = Environment.getLanguage();
		int current = -1;
		devices = deviceManager.isAvailable() ? deviceManager.getDevices() : new ArrayList<>();
		Vector<String> names = new Vector<>();

		int index = 0;
		// with a language set, the first entry, if any, is read before the size check
		boolean skipCheck = startLanguage != null && !devices.isEmpty();
		while (skipCheck || index < devices.size()) {
			skipCheck = false;
			names.add(devices.get(index).getName());
			// Matches by identity. If the selected device is not in the list, current stays -1,
			// and setSelectedIndex(-1) below leaves the box with no selection.
			if (devices.get(index) == deviceManager.getSelectedDevice()) current = index;
			index++;
		}

		JPanel editor = new JPanel();
		final String[] s = OpenClPanel.strings;
		editor.setBorder(new TitledBorder(null, s[8], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		editor.setLayout(new MigLayout("", s[40], s[38]));
		add(editor, s[30]);

		editor.add(new JLabel(Messages2.getString(s[37]) + ""), s[14]);
		final JComboBox<String> devicesBox = new JComboBox<>(names);
		editor.add(devicesBox, s[17]);
		// The selection is set before the listener is attached, so the initial selection does not
		// call select or reload the renderer.
		devicesBox.setSelectedIndex(current);
		devicesBox.addActionListener(e -> {
			if (!deviceManager.isAvailable()) return;
			int i = devicesBox.getSelectedIndex();
			if (i >= 0 && i < devices.size()) {
				var appCtx = AppContext2.getInstance();
				var selection = devices.get(i);
				// On success the viewport renderer is reloaded so it uses the new device. If
				// select returns false, a warning dialog is shown over the application frame
				// instead.
				if (deviceManager.select(selection)) {
					appCtx.getViewport().getRenderer().reload();
					return;
				}

				JFrame rootFrame = appCtx.getFrame();
				JOptionPane.showMessageDialog(rootFrame, s[24], s[28],
						JOptionPane.WARNING_MESSAGE);
			}
		});

		// With no devices, the whole section is disabled, including its label.
		if (devices.isEmpty()) ComponentUtil.setEnabledRecursive(editor, false);
	}

	private void addSnippetEditor() {
		JPanel editor = new JPanel();
		final String[] s = OpenClPanel.strings;
		editor.setBorder(new TitledBorder(null, Messages2.getString(s[32]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(editor, s[39]);
		editor.setLayout(new MigLayout("", s[3], s[16]));

		editor.add(new JLabel(Messages2.getString(s[1]) + ""), s[44]);
		var btnPatchSet = new JButton(Messages2.getString(s[31]) + s[26]);
		editor.add(btnPatchSet, s[25]);
		btnPatchSet.addActionListener(e -> {
			Window ancestor = SwingUtilities.getWindowAncestor(OpenClPanel.this);
			ToolLauncher.showModal(ancestor, Mode.DEMO_PATCH, true);
		});
		var btnImprintSet = new JButton(Messages2.getString(s[4]) + s[9]);
		editor.add(btnImprintSet, s[10]);
		btnImprintSet.addActionListener(e -> {
			Window ancestor = SwingUtilities.getWindowAncestor(OpenClPanel.this);
			ToolLauncher.showModal(ancestor, Mode.DEMO_HQ_FLATTEN, true);
		});

		// The flag is read once while the panel is built, so later changes to it do not alter
		// these buttons.
		final var available = FeatureFlag.DEMOL_EDIT.isEnabled();
		btnPatchSet.setEnabled(available);
		btnImprintSet.setEnabled(available);

		editor.add(new JLabel(Messages2.getString(s[43]) + ""), s[36]);
		var elevator = new JButton(Messages2.getString(s[13]) + s[9]);
		elevator.setEnabled(available);
		editor.add(elevator, s[21]);
		elevator.addActionListener(e -> {
			Window ancestor = SwingUtilities.getWindowAncestor(OpenClPanel.this);
			ToolLauncher.showModal(ancestor, Mode.VIRTUAL, false);
		});

		JLabel wktMotionLabel = new JLabel(Messages2.getString(s[7]) + "");
		editor.add(wktMotionLabel, s[47]);
		var aug = new JButton(Messages2.getString(s[41]) + s[9]);
		editor.add(aug, s[0]);
		aug.addActionListener(e -> {
			Window ancestor = SwingUtilities.getWindowAncestor(OpenClPanel.this);
			ToolLauncher.showModal(ancestor, Mode.AUGMENT, false);
		});

		wktMotionLabel.setEnabled(false);
		aug.setEnabled(false);

		// Relies on devices having been set by addDeviceSelector, which the constructor calls
		// first.
		if (devices.isEmpty()) ComponentUtil.setEnabledRecursive(editor, false);
	}

	private void addCollisionControls() {
		// With the flag off, no collision section is added at all.
		if (!FeatureFlag.COLLISION.isEnabled()) return;
		JPanel editor = new JPanel();
		final String[] s = OpenClPanel.strings;
		editor.setBorder(new TitledBorder(null, Messages2.getString(s[45]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(editor, s[15]);
		editor.setLayout(new MigLayout("", s[23], s[46]));

		final JCheckBox hideBasket = new JCheckBox(Messages2.getString(s[2]));
		hideBasket.setSelected(true);
		hideBasket.setEnabled(false);
		editor.add(hideBasket, s[34]);

		final JButton activate = new JButton(Messages2.getString(s[19]) + s[12]);
		editor.add(activate, s[42]);

		final ValueField basketWidth = new ValueField(Messages2.getString(s[27]) + s[35], 0, 150, 30);
		editor.add(basketWidth, s[14]);
		final ValueField basketHeight = new ValueField(Messages2.getString(s[5]) + s[20], 0, 150, 30);
		editor.add(basketHeight, s[29]);

		final JButton reset = new JButton(Messages2.getString(s[33]));
		editor.add(reset, s[11]);

		final JButton apply = new JButton(Messages2.getString(s[6]));
		editor.add(apply, s[11]);
		apply.setEnabled(false);

		if (devices.isEmpty()) ComponentUtil.setEnabledRecursive(editor, false);

		// With no controller, the section still appears but no listeners are attached. Apply then
		// stays disabled, because only the change listeners below would enable it.
		if (collisionController == null) return;
		apply.addActionListener(e -> {
			final int wRaw = basketWidth.getValue();
			// Width is read as centimetres and height as millimetres, both converted to metres.
			// For example, 30 in each field sends a radius of 0.3 and a height of 0.03.
			UnitValue<LengthUnit> widthValue = new UnitValue<>(LengthUnit.CENTIMETER, wRaw);
			float widthM = widthValue.convertTo(LengthUnit.METRE).floatValue();
			collisionController.setRadius(widthM, false);

			final int hRaw = basketHeight.getValue();
			UnitValue<LengthUnit> heightValue = new UnitValue<>(LengthUnit.MILLIMETER, hRaw);
			float heightM = heightValue.convertTo(LengthUnit.METRE).floatValue();
			collisionController.setHeight(heightM, null, true);
			// Apply stays disabled until either value field fires a change event again.
			apply.setEnabled(false);
		});

		reset.addActionListener(e -> collisionController.reset());
		activate.addActionListener(e -> collisionController.setActive(true));
		basketWidth.addChangeListener(e -> apply.setEnabled(true));
		basketHeight.addChangeListener(e -> apply.setEnabled(true));
	}
}

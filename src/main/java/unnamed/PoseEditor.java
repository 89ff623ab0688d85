/*
 * Edits one pose for its target element in a frame whose left panel holds translation and offset
 * rows, whose right panel holds six channel fields and whose scroll panel holds a preset picker.
 * The constructor reads the pose's stored matrix, offset, channels and preset into these controls
 * after the section builders have created them. The Apply button in addButtons reverses that path,
 * writing the rows back into the pose as a translation matrix plus an offset relative to it. A
 * pose whose target has no stored pose in the session is added to the shared modifiedPoses list.
 */
package unnamed;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3d;

public class PoseEditor extends ScheduleEditorFrame {
	private JPanel rootPanel;
	private Matrix4f transform;
	private NumberField translateXField;
	private NumberField translateYField;
	private NumberField translateZField;
	private NumberField rotateXField;
	private NumberField rotateYField;
	private NumberField rotateZField;
	/**
	 * The session's own pose list, shared rather than copied, so poses added on Apply become
	 * visible to the session.
	 */
	private ArrayList<Category> modifiedPoses;
	Element2 target = null;
	PropertyMap context = null;
	private Category pose = null;
	/**
	 * Maps layer names to layers for the preset controls; filled in createPresetPanel and read by
	 * every preset listener.
	 */
	private HashMap<String, Layer> presets = new HashMap<String, Layer>();
	private PresetPanel presetPanel;
	private EntryDialog matrixRow;
	private EntryDialog offsetRow;
	private static final String[] strings;

	static {
		// Pre-filled so that any slot the decoding loop never reaches is non-null.
		String[] decoded = new String[48];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 5;
		int index = -1;
		int key = 34;
		boolean lastBlock = false;
		// each part follows its length character and is XOR-masked with the block key and a rotating mask
		int[] mask = { 95, 92, 127, 121, 7, 119, 65 };
		// Each pass decodes one part; the character right after a part gives the next part's
		// length, and when the first block is used up the loop restarts once on the second block
		// with key 63 and a starting length of 9.
		while (packedLength > 0) {
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			for (int n = 0; n < chars.length; n++)
				chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			packedLength = packed.length();
			partLength = 9;
			index = -1;
			key = 63;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Create the frame.
	 */
	public PoseEditor(MainFrame session, Category pose) {
		super(strings[24], session, null);
		this.transform = null;
		this.pose = pose;
		this.translateXField = null;
		this.translateYField = null;
		this.translateZField = null;
		this.rotateXField = null;
		this.rotateYField = null;
		this.rotateZField = null;
		// With no pose the frame keeps its default borders and builds no controls.
		if (this.pose == null)
			return;
		this.leftPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings[47],
				2, 2, null, null));
		this.rightPanel.setBorder(
				new TitledBorder(
						new EtchedBorder(1, Color.DARK_GRAY, null), strings[29], 2, 2, null,
						null));
		this.scrollPanel.setBorder(
				new TitledBorder(
						new EtchedBorder(1, Color.DARK_GRAY, null), strings[8], 2, 2, null,
						null));
		this.target = this.pose.getTarget();
		// The section builders below read target and context, so both are set before buildLayout
		// and the frame stays unbuilt when there is no target.
		if (this.target == null)
			return;
		this.modifiedPoses = this.session.getPoses();
		this.context = this.target.getContext();
		buildLayout();
		// The stored matrix is read before reset() so the saved translation can still be shown.
		Matrix4f matrix = this.pose.getTransform();
		this.pose.reset();
		DocumentServices format = Application.getCurrent().getDocumentFormat();
		// The displayed transform is the document-format matrix times the pose matrix, and the row
		// shows its translation column m03, m13, m23.
		if (matrix != null) {
			Log.logger.error(strings[44]);
			Matrix4d m = DocumentServices.toMatrix(format, true);
			this.transform = new Matrix4f(m);
			this.transform.mul(matrix);
		}
		// Without a stored matrix the translation row stays blank instead of showing values taken
		// from the target's own matrix.
		this.matrixRow.xField.setText((matrix == null) ? "" : String.valueOf(Dialogs.formatValue(this.transform.m03)));
		this.matrixRow.yField.setText((matrix == null) ? "" : String.valueOf(Dialogs.formatValue(this.transform.m13)));
		this.matrixRow.zField.setText((matrix == null) ? "" : String.valueOf(Dialogs.formatValue(this.transform.m23)));
		// Falls back to identity so the offset arithmetic below has a matrix to read even when
		// neither the pose nor the target supplied one.
		if (this.transform == null) { this.transform = new Matrix4f(); this.transform.setIdentity(); }
		Vector3d t = format.toPoint(this.pose.getOffset(), true);
		// The offset row shows absolute values, translation plus offset: a translation x of 2 with
		// an offset x of -0.5 shows 1.5, and Apply subtracts the translation again.
		this.offsetRow.xField.setText(String.valueOf(Dialogs.formatValue(this.transform.m03 + t.x)));
		this.offsetRow.yField.setText(String.valueOf(Dialogs.formatValue(this.transform.m13 + t.y)));
		this.offsetRow.zField.setText(String.valueOf(Dialogs.formatValue(this.transform.m23 + t.z)));
		// strings[2] is prefixed only for non-negative offsets; a negative value such as -0.5 is
		// shown with just its own sign.
		this.offsetRow.xLabel.setText(String.valueOf(strings[46]) + ((t.x >= 0.0D) ? strings[2] : "") + Dialogs.formatValue(t.x));
		this.offsetRow.yLabel.setText(String.valueOf(strings[13]) + ((t.y >= 0.0D) ? strings[43] : "") + Dialogs.formatValue(t.y));
		this.offsetRow.zLabel.setText(String.valueOf(strings[41]) + ((t.z >= 0.0D) ? strings[43] : "") + Dialogs.formatValue(t.z));
		Channel ca = this.pose.getContext2().a;
		Channel cb = this.pose.getContext2().b;
		Channel cc = this.pose.getContext2().c;
		Channel cd = this.pose.getContext2().d;
		Channel ce = this.pose.getContext2().e;
		Channel cf = this.pose.getContext2().f;
		// Channels a to f pair with translate X, Y, Z and rotate X, Y, Z; Apply calls bind with
		// the arguments in the reverse order.
		Dialogs.bind(ca, this.translateXField);
		Dialogs.bind(cb, this.translateYField);
		Dialogs.bind(cc, this.translateZField);
		Dialogs.bind(cd, this.rotateXField);
		Dialogs.bind(ce, this.rotateYField);
		Dialogs.bind(cf, this.rotateZField);
		// The preset controls start disabled, so a stored preset re-enables them and preselects
		// its name.
		if (this.pose.getPreset() != null) {
			this.presetPanel.checkBox.setSelected(true);
			this.presetPanel.selectedLayer = this.pose.getPreset();
			this.presetPanel.comboBox.setSelectedItem(this.pose.getPreset().getName());
			this.presetPanel.checkBox.setEnabled(true);
			this.presetPanel.comboBox.setEnabled(true);
			this.presetPanel.button.setEnabled(true);
		}
	}

	@Override
	protected void buildNameSection() {
		JLabel l1 = new JLabel(strings[37]);
		this.leftPanel.add(l1, strings[19]);
		JLabel l2 = new JLabel(this.target.getName());
		this.leftPanel.add(l2, strings[17]);
		JButton applyButton = new JButton(strings[10]);
		// Applies an identity matrix with the element's context, then moves a composite node under
		// the current tree selection; outside test mode a composite node stops there, and an
		// Amount is inserted under the selection as well.
		applyButton.addActionListener(e -> {
					Matrix4d identity = new Matrix4d();
					boolean modeChanged = ScheduleEditorFrame.isTestMode();
					identity.setIdentity();
					this.target.apply(identity, this.context, true, true, true, true);
					if (this.target instanceof CompositeNode) {
						// With nothing selected in the tree the node is neither removed nor
						// reinserted.
						if (this.session.getTree().getSelection() == null)
							return;
						this.session.getTree().remove((Item) this.target);
						this.session.getTree().insert((CompositeNode) this.target, this.session.getTree().getSelection(),
								null);
						if (!modeChanged)
							return;
					}
					if (this.target instanceof Amount && this.session.getTree().getSelection() != null)
						this.session.getTree().insert((Amount) this.target, this.session.getTree().getSelection());
				});
		this.leftPanel.add(applyButton, strings[28]);
		Matrix4f profile = this.target.getMatrix();
		final DocumentServices format = Application.getCurrent().getDocumentFormat();
		// Shared by both entry rows so they draw their layout positions from one counter that
		// starts at 1.
		final AtomicInteger rowCounter = new AtomicInteger(1);
		if (profile != null) {
			Log.logger.error(strings[27]);
			Matrix4d m = DocumentServices.toMatrix(format, true);
			this.transform = new Matrix4f(m);
			this.transform.mul(profile);
		}
		this.matrixRow = Dialogs.createEntryDialog(this.leftPanel, strings[39], "", this.transform, rowCounter, false);
		this.matrixRow.build();
		this.matrixRow.setEditable(true);
		this.matrixRow.setAlignedLayout(true);
		JButton applyMatrixButton = new JButton(strings[12]);
		applyMatrixButton.addActionListener(e -> {
					// Invalid input only beeps, leaving the target unchanged.
					if (!IntParser.areNumbers(this.matrixRow.xField, this.matrixRow.yField, this.matrixRow.zField)) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					float x = Float.parseFloat(this.matrixRow.xField.getText());
					boolean modeChanged = ScheduleEditorFrame.isTestMode();
					// The typed values are turned from display units back into document
					// coordinates before they are applied to the target.
					Vector3d scale = format.fromPoint(x, Float.parseFloat(this.matrixRow.yField.getText()),
							Float.parseFloat(this.matrixRow.zField.getText()), true);
					Matrix4f identity = new Matrix4f();
					identity.setIdentity();
					identity.m03 = (float) scale.x;
					identity.m13 = (float) scale.y;
					identity.m23 = (float) scale.z;
					this.target.apply(scale);
					PropertyMap properties = new PropertyMap();
					if (this.target instanceof CompositeNode) {
						if (this.session.getTree().getSelection() == null)
							return;
						this.session.getTree().remove((Item) this.target);
						this.session.getTree().insert((CompositeNode) this.target, this.session.getTree().getSelection(),
								null);
						if (!modeChanged)
							return;
					}
					if (this.target instanceof Amount) {
						properties.put(strings[0], this.target);
						if (this.session.getTree().getSelection() != null)
							this.session.getTree().insert((Amount) this.target,
									this.session.getTree().getSelection());
					}
				});
		this.leftPanel.add(applyMatrixButton, strings[38]);
		// The transform is built again from the target matrix before the offset row is created, so
		// both rows start from the same matrix.
		if (profile != null) {
			Log.logger.error(strings[44]);
			Matrix4d m = DocumentServices.toMatrix(format, true);
			this.transform = new Matrix4f(m);
			this.transform.mul(profile);
		}
		this.offsetRow = Dialogs.createEntryDialog(this.leftPanel, strings[32], strings[21], this.transform, rowCounter, true);
		this.offsetRow.build();
		this.offsetRow.setEditable(true);
		this.offsetRow.setAlignedLayout(true);
		// Links the two rows built above; both must exist before this call.
		this.matrixRow.linkTo(this.offsetRow);
	}

	@Override
	protected void buildTimeSection() {
		JLabel lbCondition = new JLabel(strings[22]);
		this.rightPanel.add(lbCondition, strings[23]);
		JLabel lbTime = new JLabel(strings[33]);
		this.rightPanel.add(lbTime, strings[14]);
		JLabel lbConstraint = new JLabel(strings[42]);
		this.rightPanel.add(lbConstraint, strings[30]);
		// The trailing numbers 1 to 6 give each field its own position in the right panel, in the
		// same order as channels a to f.
		this.translateXField = Dialogs.createNumberField(this.rightPanel, strings[6], 1, "", "", "", false, true);
		this.translateYField = Dialogs.createNumberField(this.rightPanel, strings[26], 2, "", "", "", false, true);
		this.translateZField = Dialogs.createNumberField(this.rightPanel, strings[36], 3, "", "", "", false, true);
		this.rotateXField = Dialogs.createNumberField(this.rightPanel, strings[31], 4, "", "", "", false, true);
		this.rotateYField = Dialogs.createNumberField(this.rightPanel, strings[16], 5, "", "", "", false, true);
		this.rotateZField = Dialogs.createNumberField(this.rightPanel, strings[4], 6, "", "", "", false, true);
	}

	@Override
	protected void buildTable() {
		this.presetPanel = createPresetPanel();
	}

	@Override
	protected void addButtons() {
		JButton btnApply = new JButton(strings[40]);
		btnApply.addActionListener(e -> {
					// All six row fields must parse, or Apply beeps and leaves the pose untouched.
					if (!IntParser.areNumbers(this.matrixRow.xField, this.matrixRow.yField, this.matrixRow.zField,
							this.offsetRow.xField, this.offsetRow.yField, this.offsetRow.zField)) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					this.pose.setName(this.target.getName());
					this.pose.setTarget(this.target);
					float x = Float.parseFloat(this.matrixRow.xField.getText());
					float y = Float.parseFloat(this.matrixRow.yField.getText());
					float z = Float.parseFloat(this.matrixRow.zField.getText());
					float x1 = Float.parseFloat(this.offsetRow.xField.getText());
					float y1 = Float.parseFloat(this.offsetRow.yField.getText());
					float z1 = Float.parseFloat(this.offsetRow.zField.getText());
					DocumentServices format = Application.getCurrent().getDocumentFormat();
					Log.logger.error(strings[11]);
					Vector3d point = format.fromPoint(x, y, z, true);
					Matrix4f pointTransform = new Matrix4f();
					pointTransform.setIdentity();
					pointTransform.m03 = (float) point.x;
					pointTransform.m13 = (float) point.y;
					pointTransform.m23 = (float) point.z;
					// The pose stores only a translation matrix; any rotation or scale in the
					// displayed transform is not written back.
					this.pose.setTransform(pointTransform);
					// The offset is stored relative to the translation: a translation x of 2 with
					// an offset field of 1.5 stores -0.5, matching what the constructor adds back
					// for display.
					Vector3d offset = format.fromPoint(x1 - x, y1 - y, z1 - z, true);
					this.pose.setOffset(offset);
					// An unchecked box leaves any earlier preset on the pose as it was.
					if (this.presetPanel.checkBox.isSelected())
						this.pose.setPreset(this.presetPanel.selectedLayer);
					Channel ca = this.pose.getContext2().a;
					Channel cb = this.pose.getContext2().b;
					Channel cc = this.pose.getContext2().c;
					Channel cd = this.pose.getContext2().d;
					Channel ce = this.pose.getContext2().e;
					Channel cf = this.pose.getContext2().f;
					Dialogs.bind(this.translateXField, ca);
					Dialogs.bind(this.translateYField, cb);
					Dialogs.bind(this.translateZField, cc);
					Dialogs.bind(this.rotateXField, cd);
					Dialogs.bind(this.rotateYField, ce);
					Dialogs.bind(this.rotateZField, cf);
					// The pose is added only when the session has no pose for this target, so
					// applying twice does not list it twice.
					if (this.session.findPose(this.target) == null)
						this.modifiedPoses.add(this.pose);
					setVisible(false);
				});
		this.buttonPanel.setLayout(new MigLayout("", strings[3], strings[25]));
		this.buttonPanel.add(btnApply, strings[5]);
		JButton btnClose = new JButton(strings[9]);
		btnClose.addActionListener(e -> {
					// Option type 0 is the yes/no dialog and a result of 0 means yes, so the frame
					// is hidden without saving only on confirmation.
					if (JOptionPane.showConfirmDialog(this, strings[35], strings[20], 0) == 0)
						setVisible(false);
				});
		this.buttonPanel.add(btnClose, strings[1]);
	}

	public HashMap<String, Layer> getPresets() {
		// Returns the live map, so callers see and can change the same entries the preset controls
		// use.
		return this.presets;
	}

	private PresetPanel createPresetPanel() {
		boolean modeChanged = ScheduleEditorFrame.isLive();
		PresetPanel presetPanel = new PresetPanel();
		ArrayList<Layer> presetLayers = null;
		if (this.session != null)
			presetLayers = this.session.getLayers();
		String[] layerStrings = null;
		if (presetLayers != null) {
			layerStrings = new String[presetLayers.size()];
			// without the mode flag the first entry, if any, is read before the bounds check
			for (int n = 0; (n == 0 && !modeChanged && !presetLayers.isEmpty()) || n < presetLayers.size(); n++) {
				Layer layer = presetLayers.get(n);
				layerStrings[n] = layer.getName();
				// Layers with the same name share one map entry, the later one winning, while the
				// combo box still lists every name.
				this.presets.put(layer.getName(), layer);
			}
		}
		if (layerStrings != null && layerStrings.length > 0) {
			presetPanel.comboBox = new JComboBox<>(layerStrings);
		} else {
			presetPanel.comboBox = new JComboBox<>();
		}
		// Disabled until the check box is ticked or the constructor restores a stored preset.
		presetPanel.comboBox.setEnabled(false);
		presetPanel.comboBox.addActionListener(e -> {
					String presetName = (String) presetPanel.comboBox.getSelectedItem();
					// Selection is tracked by name, so selectedLayer becomes whichever layer last
					// took that name in the map.
					presetPanel.selectedLayer = this.presets.get(presetName);
				});
		presetPanel.button = new JButton(strings[7]);
		presetPanel.button.setEnabled(false);
		presetPanel.checkBox = new JCheckBox(strings[45], false);
		presetPanel.checkBox.addActionListener(e -> {
					JCheckBox source = (JCheckBox) e.getSource();
					presetPanel.comboBox.setEnabled(source.isSelected());
					presetPanel.button.setEnabled(source.isSelected());
					// Ticking the box also picks up the currently shown item, so a preset is
					// chosen even when the user never changes the combo box.
					String presetName = (String) presetPanel.comboBox.getSelectedItem();
					presetPanel.selectedLayer = this.presets.get(presetName);
				});
		this.scrollPanel.add(presetPanel.checkBox, strings[15]);
		this.scrollPanel.add(presetPanel.comboBox, strings[34]);
		presetPanel.button.addActionListener(e -> {
					String name = (String) presetPanel.comboBox.getSelectedItem();
					Layer presetLayer = this.presets.get(name);
					// An empty combo box or an unmapped name opens no dialog.
					if (presetLayer == null)
						return;
					DetailDialog detailDialog = new DetailDialog(this.session, presetLayer);
					detailDialog.setVisible(true);
				});
		this.scrollPanel.add(presetPanel.button, strings[18]);
		return presetPanel;
	}
}

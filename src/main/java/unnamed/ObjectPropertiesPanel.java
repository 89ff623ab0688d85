/*
 * Builds and runs an editing panel for one Context2 entry: its name, element, layer, duration,
 * world position, option and child entries. The constructor reads the owning group's position into
 * offset, builds the widgets through buildContent, then calls updateFields to copy the entry's
 * current values into them. Lookup maps filled while the combos are built turn the selected names
 * back into objects. applyTo later parses the fields and writes everything back, converting world
 * coordinates to local ones relative to offset. Listener callbacks refresh the combos, the option
 * list or the position fields when the model or the offset changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

public class ObjectPropertiesPanel extends JPanel implements ChangeHandler, SequenceListener, ModelListener {
	/**
	 * Table of 83 UI strings filled once by the static block below; every label, layout
	 * constraint, help fragment and event key in the class is read from it by index.
	 */
	private static final String[] strings;

	static {
		// Unpacks the string table: two packed blobs of length-prefixed chunks, each chunk XOR-masked
		String[] table = new String[83];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0014';
		int index = -1;
		boolean secondBlob = false;
		while (packedLength > 0) {
			// The first blob is unmasked with key 122 and the second with 108, so the same
			// position in each blob is XORed with a different value.
			int key = secondBlob ? 108 : 122;
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The per-character mask repeats every seven positions, so character 9 of a chunk
				// uses the same mask as character 2.
				switch (pos % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 109;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Each finished chunk fills the next table slot in order, so slot numbers follow chunk
			// order across both blobs.
			table[count++] = new String(chars).intern();
			index += chunkLength;
			// The character right after a chunk gives the next chunk's length, and the index skips
			// past it on the next pass through index++.
			if (index < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// When the first blob is used up, the loop restarts on the second blob with a fresh
			// first length and index; after the second blob it breaks.
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0014';
			index = -1;
			secondBlob = true;
		}
		strings = table;
	}

	protected ContextSource context = null;
	protected MainFrame documentView;
	protected Context controller = null;
	protected AppContext settings = null;
	protected Group model;
	protected Context2 item;
	/**
	 * Child-entry picker, created only when the entry already has children; buildGroupCheckRow and
	 * applyTo read it only in that same case.
	 */
	private LinkPickerFrame groupDialog = null;
	/**
	 * Maps element names to elements so the item combo's selected string can be turned back into
	 * an Element2; a duplicate name keeps only the last element.
	 */
	private HashMap<String, Element2> itemsByName = new HashMap<>();
	private HashMap<String, Item2> optionsByName = new HashMap<>();
	/**
	 * Maps element id to that element's config, captured when the combo is filled and used
	 * whenever a matrix is set or a config is assigned.
	 */
	private HashMap<Long, ConfigMap> itemsByKey = new HashMap<>();
	private HashMap<String, Layer> groupsByName = new HashMap<>();
	private JTextField xField;
	private JTextField yField;
	private JTextField zField;
	private ArrayList<Element2> itemList = null;
	private Element2 selectedItem;
	private Layer selectedGroup = null;
	private JComboBox itemCombo;
	private JComboBox groupCombo;
	JComboBox optionCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField valueField;
	/**
	 * World-space translation of the owning group, or the panel's own value from onChangeC; typed
	 * coordinates are treated as offset plus delta.
	 */
	private Vector3d offset = new Vector3d();
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;
	/**
	 * World-space position currently shown in the x, y and z fields; the field listeners update it
	 * as the user types.
	 */
	private Vector3d currentPosition = new Vector3d();
	/**
	 * Position relative to offset, shown in the coordinate labels; with offset.x = 10 and x typed
	 * as 12, delta.x becomes 2.
	 */
	private Vector3d delta = new Vector3d();
	private JCheckBox groupCheckBox;
	private JPanel itemPanel;
	JPanel groupPanel;
	private JCheckBox groupActiveCheckBox;

	public static void main(String[] args) {
		// Queues IdleTaskC on the Swing event thread instead of running it on the launching
		// thread.
		EventQueue.invokeLater(new IdleTaskC());
	}

	public Context2 getItem() {
		return item;
	}

	public HashMap<String, Element2> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Layer> getGroupsByName() {
		return groupsByName;
	}

	/**
	 * A null source or a missing item, frame or controller makes the constructor return before
	 * anything is built, leaving an empty panel whose other methods would find null widgets.
	 */
	public ObjectPropertiesPanel(ContextSource source, Context2 item) {
		this.context = source;
		if (context == null) {
			return;
		}

		this.documentView = source.getMainFrame();
		this.controller = source.getContext();
		this.settings = source.getAppContext();
		this.item = item;
		if (this.item == null || this.documentView == null || this.controller == null) {
			return;
		}
		this.model = item.getGroup();
		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", strings[11], strings[9]));
		setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[31], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		// The picker is made before the rows are built because the group check row's button opens
		// it.
		if( !this.item.getChildren().isEmpty()) {
			groupDialog = new LinkPickerFrame(strings[22], controller, item);
		}
		Matrix4f position = model.getPosition();
		FileSuffix suffix = Application.getFormats().getSuffix();
		// Only the translation column (m03, m13, m23) of the group matrix is used; without a
		// position, offset stays at the origin.
		if (position != null) {
			offset = suffix.toWorld(position.m03, position.m13, position.m23, true);
		}
		// buildContent must run first because updateFields writes into the fields and combos it
		// creates.
		buildContent();
		updateFields();

	}

	/**
	 * Copies the entry's stored values into the widgets and sets selectedItem, selectedGroup,
	 * currentPosition and delta to match it.
	 */
	private void updateFields() {
		if (item == null) {
			return;
		}
		if (item.getElement() != null) {
			itemCombo.setSelectedItem(item.getElement().getName());
			nameField.setText(item.getName());
		}
		if (item.getElement() != null) {
			selectedItem = item.getElement();
		}
		if (item.getLayer() != null) {
			groupCombo.setSelectedItem(item.getLayer().getName());
		}
		Layer layer = item.getLayer();
		if (layer != null) {
			selectedGroup = layer;
		}

		long duration = item.getDuration();
		// The unit is picked from the stored duration, and the field shows the duration divided by
		// one of that unit; with a unit worth 1000 and a duration of 3000 it shows 3.0.
		DurationUnit unit = Dialogs.unitOf(duration);
		double value = duration / DurationUnit.convert(1, unit);
		valueField.setText("" + value);
		unitCombo.setSelectedItem(unit);
		Matrix4f positionMatrix = item.getPosition();
		Matrix4f offsetMatrix = item.getOffset();
		FileSuffix suffix = Application.getFormats().getSuffix();
		if (positionMatrix != null) {
			currentPosition = suffix.toWorld(positionMatrix.getM03(), positionMatrix.getM13(), positionMatrix.getM23(), true);
		}
		Vector3d deltaPoint = new Vector3d();
		// Without an offset matrix, delta is a zero vector, so each label shows 0 with the
		// non-negative prefix.
		if (offsetMatrix != null) {
			deltaPoint = suffix.toWorld(offsetMatrix.getM03(), offsetMatrix.getM13(), offsetMatrix.getM23(), true);
		}
		this.delta = deltaPoint;
		// When the entry has no position matrix, the fields are left blank and currentPosition
		// keeps its earlier value.
		xField.setText(positionMatrix != null ? "" + Dialogs.formatValue(currentPosition.x) : "");
		this.yField.setText(positionMatrix != null ? "" + Dialogs.formatValue(currentPosition.y) : "");
		this.zField.setText(positionMatrix != null ? "" + Dialogs.formatValue(currentPosition.z) : "");
		this.xLabel.setText(strings[8]
				+ (delta.x >= 0 ? strings[58] : "") + Dialogs.formatValue(delta.x) + "");
		this.yLabel.setText(strings[59]
				+ (delta.y >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.y) + "");
		this.zLabel.setText(strings[55]
				+ (delta.z >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.z) + "");

		if (item.getOption() != null) {
			optionCombo.setSelectedItem(item.getOption().getName());
		}
	}

	/**
	 * Two containers are used: itemPanel holds the name, element and layer rows, and groupPanel
	 * holds the duration, children, transform and option rows.
	 */
	protected void buildContent() {
		this.itemPanel = new JPanel();
		itemPanel.setLayout(new MigLayout("", strings[1], strings[34]));
		add(itemPanel, strings[81]);
		this.groupActiveCheckBox = new JCheckBox(strings[7]);
		add(groupActiveCheckBox, strings[20]);
		this.groupActiveCheckBox.addActionListener(new GroupToggleListener(this));
		this.groupPanel = new GroupPanel(this);
		this.groupPanel.setLayout(new MigLayout("", strings[11], strings[17]));
		// buildFields runs first because it fills the item combo and sets selectedItem, which the
		// option combo and coordinate fields built next read.
		buildFields();
		setControlsEnabled(true);
		validate();
		repaint(50);
	}

	private void buildNameField() {
		JLabel nameLabel = new JLabel(strings[18]);
		itemPanel.add(nameLabel, strings[68]);
		nameField = new JTextField();
		nameField.setText(item != null ? item.getName() : "");
		nameField.setColumns(10);
		itemPanel.add(nameField, strings[82]);
	}

	private void buildFields() {
		buildNameField();
		buildItemSection();
		buildGroupSection();
	}

	/**
	 * Despite its name, this builds the remaining groupPanel rows, and the flag only decides
	 * whether those widgets start enabled.
	 */
	private void setControlsEnabled(final boolean enabled) {
		buildUnitRow(enabled);
		buildGroupCheckRow(enabled);
		buildTransformRow(enabled);
		buildActionRow(enabled);
	}

	private void buildActionRow(final boolean enabled) {
		JLabel optionLabel = new JLabel(strings[3]);
		optionLabel.setEnabled(enabled);
		groupPanel.add(optionLabel, strings[30]);
		buildOptionCombo(enabled);
		JButton selectItemButton = new JButton(strings[54]);
		selectItemButton.setEnabled(true);
		// Selects the element named in the item combo in the controller's tree, resolving the name
		// through itemsByName.
		selectItemButton.addActionListener(event -> {
			String name = (String) itemCombo.getSelectedItem();
			Element2 element = itemsByName.get(name);
			CompositeNode composite = Dialogs.asComposite(element);
			controller.getTree().setSelection(composite);
		});
		selectItemButton.setEnabled(enabled);
		groupPanel.add(selectItemButton, strings[10]);
	}

	/**
	 * The unit combo lists every DurationUnit value; applyTo combines it with the number in
	 * valueField to get the stored duration.
	 */
	private void buildUnitRow(final boolean enabled) {
		JLabel lblMaintenanceValue = new JLabel(strings[49]);
		lblMaintenanceValue.setEnabled(enabled);
		groupPanel.add(lblMaintenanceValue, strings[37]);
		valueField = new JTextField();
		valueField.setEnabled(enabled);
		groupPanel.add(valueField, strings[50]);
		valueField.setColumns(10);
		valueField.setText("");
		unitCombo = new JComboBox(DurationUnit.values());
		unitCombo.setEnabled(enabled);
		groupPanel.add(unitCombo, strings[45]);
	}

	private void buildGroupSection() {
		JLabel lblGroup = new JLabel(strings[42]);
		itemPanel.add(lblGroup, strings[75]);
		buildGroupCombo();
		JButton addGroupInstanceButton = new JButton(strings[80]);
		// Opens a Checks2 window for whichever layer is selected at the moment of the click, not
		// at build time.
		addGroupInstanceButton.addActionListener(event -> {
			new Checks2(controller, selectedGroup).setVisible(true);
		});
		itemPanel.add(addGroupInstanceButton, strings[77]);
	}

	/**
	 * Leaves groupCheckBox null when the entry has no children, which is why applyTo checks it for
	 * null before syncing children.
	 */
	private void buildGroupCheckRow(final boolean enabled) {
		if (item.getChildren().size() == 0) {
			return;
		}
		groupCheckBox = new JCheckBox(strings[44]);
		final JButton fromGroupBtn = new JButton(strings[65]);
		fromGroupBtn.setEnabled(false);
		if( !item.getChildren().isEmpty()) {
			fromGroupBtn.setEnabled(true);
			groupCheckBox.setSelected(true);
		}
		// The picker button can be used only while the check box is ticked.
		groupCheckBox.addActionListener(event -> fromGroupBtn.setEnabled(((JCheckBox) event.getSource()).isSelected()));
		groupCheckBox.setEnabled(enabled);
		this.groupPanel.add(groupCheckBox, strings[26]);
		fromGroupBtn.addActionListener(event -> {
			// Reopens the same picker each time, so entries chosen in it stay in place between
			// clicks and are what applyTo reads.
			groupDialog.setVisible(true);
			groupDialog.pack();
		});
		groupPanel.add(fromGroupBtn, strings[6]);
	}

	private void buildTransformRow(final boolean enabled) {
		JLabel label = new JLabel(strings[21]);
		label.setEnabled(enabled);
		groupPanel.add(label, strings[25]);
		buildCoordinateFields(enabled);
		JButton button = new JButton(strings[38]);
		// Moves the selected element to currentPosition: the world position is converted to local
		// translation, while rotation and scale are copied from the element's existing matrix.
		button.addActionListener(event -> {
			Vector3d local = Application.getFormats().getSuffix().toLocal(currentPosition.x, currentPosition.y, currentPosition.z, true);
			Matrix4f transform = new Matrix4f();
			transform.setIdentity();
			transform.m03 = (float) local.x;
			transform.m13 = (float) local.y;
			String[] labels = SequenceEditPanel.getStringTable();
			transform.m23 = (float) local.z;
			// The config is taken straight from the element here, whereas the add-instance button
			// uses the one stored in itemsByKey.
			ConfigMap configMap = selectedItem.getConfig();
			Matrix4f rotationSource = Dialogs.matrixFor(configMap, selectedItem);
			Matrix3f rotation = new Matrix3f();
			rotationSource.getRotationScale(rotation);
			transform.setRotation(rotation);
			selectedItem.setMatrix(new Matrix4d(transform), configMap, false, true, true, true);
			if (selectedItem instanceof CompositeNode) {
				if (controller.getTree().getSelection() == null) {
					return;
				}
				// A composite is removed and inserted again under the current tree selection so it
				// is placed there; nothing is moved when the tree has no selection.
				controller.getTree().remove((Item) selectedItem);
				controller.getTree().insert((CompositeNode) selectedItem, controller.getTree().getSelection(), null);
				if (labels != null) {
					return;
				}
			}
			if (selectedItem instanceof Amount && controller.getTree().getSelection() != null) {
				controller.getTree().insert((Amount) selectedItem, controller.getTree().getSelection());
			}
		});
		button.setEnabled(enabled);
		groupPanel.add(button, strings[73]);
	}

	private void buildItemSection() {
		JLabel itemLabel = new JLabel(strings[79]);
		itemPanel.add(itemLabel, strings[32]);
		buildItemCombo();
		JButton addInstanceButton = new JButton(strings[71]);
		// Resets the selected element to an identity matrix with its stored config and then places
		// it in the tree in the same way as the transform button.
		addInstanceButton.addActionListener(event -> {
			ConfigMap configMap = itemsByKey.get(selectedItem.getId());
			Matrix4d transform = new Matrix4d();
			String[] labels = SequenceEditPanel.getStringTable();
			transform.setIdentity();
			selectedItem.setMatrix(transform, configMap, true, true, true, true);
			if (selectedItem instanceof CompositeNode) {
				if (controller.getTree().getSelection() == null) return;
				controller.getTree().remove((Item) selectedItem);
						controller.getTree().insert((CompositeNode) selectedItem, controller.getTree().getSelection(), null);
				if (labels != null) return;
			}
			if (selectedItem instanceof Amount && controller.getTree().getSelection() != null) {
				controller.getTree().insert((Amount) selectedItem, controller.getTree().getSelection());
			}
		});
		itemPanel.add(addInstanceButton, strings[69]);
	}

	public void applyChanges() {
		applyTo(item);
	}

	@SuppressWarnings("unchecked")
	public void applyTo(Context2 target) {
		// parseDouble and parseFloat throw NumberFormatException on blank or non-numeric text, and
		// in that case nothing is written to the target.
		double value = Double.parseDouble(this.valueField.getText());
		DurationUnit unit = (DurationUnit)this.unitCombo.getSelectedItem();
		long duration = (long)DurationUnit.convert(value, unit);
		float worldX = Float.parseFloat(this.xField.getText());
		float worldY = Float.parseFloat(this.yField.getText());
		float worldZ = Float.parseFloat(this.zField.getText());
		Formats formats = Application.getFormats();
		String[] labels = SequenceEditPanel.getStringTable();
		// Typed world coordinates are made relative to offset before conversion; with offset.x =
		// 10 and x = 12, the local conversion receives 2.
		Vector3d local = formats.getSuffix().toLocal(worldX - offset.x, worldY - offset.y, worldZ - offset.z, true);
		Matrix4f transform = new Matrix4f();
		transform.setIdentity();
		transform.m03 = (float) local.x;
		transform.m13 = (float) local.y;
		transform.m23 = (float) local.z;
		String name = (String)optionCombo.getSelectedItem();
		// An option name that is not in optionsByName, including no selection, gives null, and the
		// position written below is then the origin.
		Item2 option = optionsByName.get(name);
		String[] labels1 = labels;
		target.setName(nameField.getText());
		target.setElement(selectedItem);
		target.setLayer(selectedGroup);
		target.setDuration(duration);
		target.setTransform(transform);
		Point3d optionPosition = new Point3d();
		if (option != null) {
			optionPosition = new Point3d(option.getValue());
		}
		target.setPosition(new Vector3d(optionPosition.x, optionPosition.y, optionPosition.z));
		target.setOption(option);
		target.setConfig(itemsByKey.get(selectedItem.getId()));
		// An empty name field is replaced with a name the selected element resolves from the
		// target's context id.
		if (nameField.getText().isEmpty()) target.setName(this.selectedItem.resolve(target.getContextId()));
		if( groupCheckBox != null && groupCheckBox.isSelected()) {
			ArrayList<Context2> children = groupDialog.getEntries();
			// Iterates over a copy of the children so removeChild cannot disturb the loop;
			// children the picker no longer lists lose their parent link and are dropped.
			for( Object child : new ArrayList<>(target.getChildren())) {
				Element3 element = (Element3) child;
				if( !children.contains(element)) {
					element.setParent(null);
					target.removeChild(element);
				}
			}
			// Entries newly picked are added and linked back to the target, and ones already
			// present are skipped, so applying twice adds no duplicates.
			for( Context2 entry : children) {
				if( !target.getChildren().contains(entry)) {
					target.addChild((Element3) entry);
					entry.link(target);
					if (labels1 == null) continue;
				}
			}
			target.flush();
		}
		if( target != null ){
			controller.selectGroup(target.getGroup());
		}
	}

	/**
	 * Fills the option combo from the items of the composite behind selectedItem and records each
	 * one in optionsByName; otherwise the combo starts empty.
	 */
	private void buildOptionCombo(final boolean enabled) {
		String[] labels = SequenceEditPanel.getStringTable();
		List<Item2> children = null;
		String[] labels1 = labels;
		CompositeNode composite = Dialogs.asComposite(selectedItem);
		if (composite != null)
			children = composite.getItems();
		String[] items = null;
		if (children != null) {
			items = new String[children.size()];
			for(int i = 0; i < children.size(); i++ ) {
				Item2 option = children.get(i);
				items[i] = option.getName();
				optionsByName.put(option.getName(), option);
				if (labels1 == null) continue;
			}
		}
		if( items != null && items.length > 0 ) {
			this.optionCombo = new JComboBox(items);
			if (labels1 != null) {
				this.optionCombo.setEnabled(enabled);
				this.groupPanel.add(optionCombo, strings[23]);
				return;
			}
		}
		this.optionCombo = new JComboBox();
		this.optionCombo.setEnabled(enabled);
		this.groupPanel.add(optionCombo, strings[23]);
	}

	private void buildCoordinateFields(final boolean enabled) {
		xField = new JTextField();
		xField.setEnabled(enabled);
		groupPanel.add(xField, strings[74]);
		xField.setColumns(10);
		xField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.x) : "");
		// Each keystroke re-derives currentPosition and delta for this axis, so the label follows
		// the text; text that does not parse throws inside the listener and leaves the earlier
		// values.
		final ChangeListener changeListener = event -> {
			currentPosition.x = Float.parseFloat(xField.getText());
			delta.x = currentPosition.x - offset.x;
			xLabel.setText(strings[70]
					+ (delta.x >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.x) + "");
		};
		ComponentUtil.addChangeListener(xField, changeListener);

		xLabel = new JLabel(strings[27]
				+ (delta.x >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.x) + "");
		xLabel.setEnabled(enabled);
		groupPanel.add(xLabel, strings[40]);

		yField = new JTextField();
		yField.setEnabled(enabled);
		groupPanel.add(yField, strings[15]);
		yField.setColumns(10);
		yField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.y) : "");
		final ChangeListener changeListener1 = event -> {
			currentPosition.y = Float.parseFloat(yField.getText());
			delta.y = currentPosition.y - offset.y;
			yLabel.setText(strings[78]
					+ (delta.y >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.y) + "");
		};
		ComponentUtil.addChangeListener(yField, changeListener1);
		yLabel = new JLabel(strings[66]
				+ (delta.y >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.y) + "");
		yLabel.setEnabled(enabled);
		groupPanel.add(yLabel, strings[35]);
		zField = new JTextField();
		zField.setEnabled(enabled);
		groupPanel.add(zField, strings[5]);
		zField.setColumns(10);
		zField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.z) : "");
		final ChangeListener changeListener2 = event -> {
			currentPosition.z = Float.parseFloat(zField.getText());
			delta.z = currentPosition.z - offset.z;
			zLabel.setText(strings[12]
					+ (delta.z >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.z) + "");
		};
		ComponentUtil.addChangeListener(zField, changeListener2);
		zLabel = new JLabel(strings[48]
				+ (delta.z >= 0 ? strings[41] : "") + Dialogs.formatValue(delta.z) + "");
		zLabel.setEnabled(enabled);
		groupPanel.add(zLabel, strings[47]);
	}

	/**
	 * Fills the layer combo and groupsByName from the controller's layers; the first listed layer
	 * becomes selectedGroup until the user picks another.
	 */
	private void buildGroupCombo() {
		String[] labels = SequenceEditPanel.getStringTable();
		ArrayList<Layer> groupList = controller.getLayers();
		String[] labels1 = labels;
		String[] groupNames = null;
		if (groupList != null) {
			groupNames = new String[groupList.size()];
			for (int i = 0; i < groupList.size(); i++) {
				Layer layer = groupList.get(i);
				groupNames[i] = layer.getName();
				groupsByName.put(layer.getName(), layer);
				if (labels1 == null) continue;
			}
		}
		if ( groupNames != null && groupNames.length > 0 && labels1 != null ) {
			this.groupCombo = new JComboBox(groupNames);
		} else {
			this.groupCombo = new JComboBox();
		}
		String selection = (String) this.groupCombo.getSelectedItem();
		selectedGroup = groupsByName.get(selection);
		this.groupCombo.addActionListener(event -> {
			String name = (String) groupCombo.getSelectedItem();
			selectedGroup = groupsByName.get(name);
		});
		itemPanel.add(this.groupCombo, strings[46]);
	}

	/**
	 * Fills the item combo, itemsByName and itemsByKey from the controller's elements; the combo's
	 * first entry becomes selectedItem at build time.
	 */
	private void buildItemCombo() {
		String[] labels = SequenceEditPanel.getStringTable();
		this.itemList = this.controller.getElements();
		String[] labels1 = labels;
		String[] items = null;
		if (this.itemList != null) {
			items = new String[this.itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				Element2 element = itemList.get(i);
				items[i] = element.getName();
				itemsByName.put(element.getName(), element);
				itemsByKey.put(element.getId(), element.getConfig());
				if (labels1 == null) continue;
			}
		}
		if ( items != null && items.length > 0 && labels1 != null ) {
			itemCombo = new JComboBox(items);
		} else {
			itemCombo = new JComboBox();
		}
		itemPanel.add(itemCombo, strings[0]);
		String selection = (String) itemCombo.getSelectedItem();
		selectedItem = itemsByName.get(selection);
		// On a new pick, refreshes the name field, the position fields from the element's matrix
		// and the option list, clearing old options so stale names cannot resolve.
		itemCombo.addActionListener(event -> {
			String[] labels2 = SequenceEditPanel.getStringTable();
			String name = (String) itemCombo.getSelectedItem();
			selectedItem = itemsByName.get(name);
			nameField.setText(selectedItem != null ? selectedItem.getName() : "");
			Matrix4f transform = selectedItem.getMatrix();
			FileSuffix suffix = Application.getFormats().getSuffix();
			if (transform != null) {
				currentPosition = suffix.toWorld(transform.getM03(), transform.getM13(), transform.getM23(), true);
			}
			xField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.x) : "");
			yField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.y) : "");
			zField.setText(selectedItem != null ? "" + Dialogs.formatValue(currentPosition.z) : "");
			List<Item2> children = null;
			CompositeNode composite = Dialogs.asComposite(selectedItem);
			if (composite != null)
				children = composite.getItems();
			String[] items2 = new String[0];
			optionsByName.clear();
			if (children != null) {
				items2 = new String[children.size()];
				for(int i = 0; i < children.size(); i++ ) {
					Item2 option = children.get(i);
					items2[i] = option.getName();
					optionsByName.put(option.getName(), option);
					if (labels2 == null) continue;
				}
			}
			optionCombo.setModel(new DefaultComboBoxModel(items2));
		});
	}

	/**
	 * Builds the help text by joining fixed table fragments in order, placing the heading between
	 * two of them when it is present.
	 */
	public String getHelpText() {
		String[] labels = SequenceEditPanel.getStringTable();
		String heading = strings[72];
		String content = strings[13];
		content += strings[60];
		if (heading != null) {
			content += strings[4] + heading + strings[51];
		}
		content += strings[36];
		content += strings[67];
		content += strings[57];
		content += strings[76];
		content += strings[19];
		content += strings[33];
		content += strings[64];
		content += strings[16];
		content += strings[14];
		content += strings[63];
		content += strings[61];
		content += strings[16];
		content += strings[52];
		content += strings[29];
		content += strings[56];
		content += strings[16];
		content += strings[62];
		content += strings[39];
		content += strings[16];
		content += strings[28];
		content += strings[24];
		if (Checks.isEnabled()) {
			SequenceEditPanel.setStringTable(new String[2]);
		}
		return content;
	}

	/**
	 * Resets every element in itemList to an identity matrix with its stored config, one element
	 * at a time.
	 */
	public void updateItemTransforms() {
		String[] labels = SequenceEditPanel.getStringTable();
		for(int i = 0; i < itemList.size(); i++ ) {
			Element2 element = itemList.get(i);
			ConfigMap configMap = itemsByKey.get(element.getId());
			Matrix4d transform = new Matrix4d();
			transform.setIdentity();
			element.setMatrix(transform, configMap, true, true, true, true);
			if (labels == null) continue;
		}
	}

	/**
	 * Rebuilds the element maps from the controller and then keeps the combo on the name that was
	 * selected before, by setting it again after the model swap.
	 */
	private void refreshItemCombo() {
		itemList = controller.getElements();
		String[] items = null;
		String[] labels = SequenceEditPanel.getStringTable();
		itemsByName.clear();
		String[] labels1 = labels;
		itemsByKey.clear();
		if (itemList != null) {
			items = new String[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				Element2 element = itemList.get(i);
				items[i] = element.getName();
				itemsByName.put(element.getName(), element);
				itemsByKey.put(element.getId(), element.getConfig());
				if (labels1 == null) continue;
			}
		}
		String selection = (String) itemCombo.getSelectedItem();
		itemCombo.setModel(new DefaultComboBoxModel(items));
		itemCombo.setSelectedItem(selection);
	}

	/**
	 * Same rebuild for layers: the map is cleared first so removed layers stop resolving, and the
	 * earlier selection is restored by name.
	 */
	private void refreshGroupCombo() {
		String[] labels = SequenceEditPanel.getStringTable();
		ArrayList<Layer> list = controller.getLayers();
		String[] labels1 = labels;
		String[] groups = null;
		groupsByName.clear();
		if (list != null) {
			groups = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Layer layer = list.get(i);
				groups[i] = layer.getName();
				groupsByName.put(layer.getName(), layer);
				if (labels1 == null) continue;
			}
		}
		String selection = (String) groupCombo.getSelectedItem();
		groupCombo.setModel(new DefaultComboBoxModel(groups));
		groupCombo.setSelectedItem(selection);
	}

	@Override
	public void onEventE(EventData event) {
		String[] labels = strings;
		Context eventContext = (Context) event.get(labels[2]);
		CompositeNode composite = (CompositeNode) event.get(labels[43]);
		// Uses an identity comparison, so the fields are refreshed only when the event's composite
		// is the very element selected here.
		if (selectedItem == composite) {
			Matrix4f position = selectedItem.getMatrix();
			currentPosition = Application.getFormats().getSuffix().toWorld(position.getM03(), position.getM13(), position.getM23(), true);
			xField.setText("" + Dialogs.formatValue(currentPosition.x));
			this.yField.setText("" + Dialogs.formatValue(currentPosition.y));
			this.zField.setText("" + Dialogs.formatValue(currentPosition.z));
		}
	}

	@Override
	public void onEventA(EventData event) {
	}

	@Override
	public void onEventB(EventData event) {
	}

	@Override
	public void onEventC(EventData event) {
	}

	@Override
	public void onEventD(EventData event) {
	}

	@Override
	public void onEventF(EventData event) {
	}

	@Override
	public void onEventG(EventData event) {
	}

	@Override
	public void onEventH(EventData event) {
	}

	@Override
	public void onEventI(EventData event) {
	}

	@Override
	public void onEventJ(EventData event) {
	}

	@Override
	public void onEventK(EventData event) {
	}

	@Override
	public void onEventL(EventData event) {
	}

	@Override
	public void onEventM(EventData event) {
		// Layer changes reported through this event and onEventO rebuild the layer combo; element
		// changes through onEventP and onEventR rebuild the item combo.
		refreshGroupCombo();
	}

	@Override
	public void onEventN(EventData event) {
	}

	@Override
	public void onEventO(EventData event) {
		refreshGroupCombo();
	}

	@Override
	public void onEventP(EventData event) {
		refreshItemCombo();
	}

	@Override
	public void onEventQ(EventData event) {
	}

	@Override
	public void onEventR(EventData event) {
		refreshItemCombo();
	}

	@Override
	public void onEventS(EventData event) {
	}

	@Override
	public void onEventT(EventData event) {
	}

	@Override
	public void onEventU(EventData event) {
	}

	@Override
	public void onEventV(EventData event) {
	}

	@Override
	public void onEventW(EventData event) {

	}

	@Override
	public void onChangeA(final ChangeData event) {
	}

	@Override
	public void onChangeB(final ChangeData event) {
	}

	@Override
	public void onChangeD(final ChangeData event) {
	}

	@Override
	public void onChangeE(final ChangeData event) {
	}

	@Override
	public void onChangeF(final ChangeData event) {
	}

	@Override
	public void onChangeC(ChangeData event) {
		// A new offset keeps each delta fixed and moves the shown coordinates, so with delta.x = 2
		// and a new offset.x of 5 the x field shows 7.
		offset = new Vector3d((org.jogamp.vecmath.Tuple3d) event.get(strings[53]));
		xField.setText(""
				+ Dialogs.formatValue(offset.x + delta.x));
		yField.setText(""
				+ Dialogs.formatValue(offset.y + delta.y));
		zField.setText(""
				+ Dialogs.formatValue(offset.z + delta.z));
	}

	@Override
	public void onModelEvent(ModelEvent modelEvent) {
		String[] labels = SequenceEditPanel.getStringTable();
		// Only SPECIFIC_DATA_MODIFIED is handled; every other event type leaves the panel
		// unchanged.
		switch (modelEvent.getType()) {
			case SPECIFIC_DATA_MODIFIED:
				CompositeNode composite = modelEvent.getComposite();
				List<Item2> children = null;
				// A composite lists its own items, while an Amount lists its parent's items; in
				// both cases the list is read only when the event carries a composite, and
				// otherwise the option combo is cleared.
				if (selectedItem instanceof CompositeNode) {
					CompositeNode selectedComposite = (CompositeNode) selectedItem;
					if (composite != null)
						children = selectedComposite.getItems();
				} else if (selectedItem instanceof Amount) {
					CompositeNode parent = ((Amount) selectedItem).getParent();
					if (composite != null)
						children = parent.getItems();
				}
				String[] items2 = new String[0];
				optionsByName.clear();
				if (children != null) {
					items2 = new String[children.size()];
					for(int i = 0; i < children.size(); i++ ) {
						Item2 option = children.get(i);
						items2[i] = option.getName();
						optionsByName.put(option.getName(), option);
						if (labels == null) continue;
					}
				}
				optionCombo.setModel(new DefaultComboBoxModel(items2));
				break;
			default:
				break;
		}
	}
}

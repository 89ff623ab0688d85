package unnamed;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.ImperialUnitSource;
import geometry.Matrix;
import geometry.Point3;

import net.miginfocom.swing.MigLayout;

public class SequenceEditPanel extends EditorFrame {

	// fields showing the formatted position values
	private JTextField xValueField = new JTextField();
	private JTextField yValueField = new JTextField();
	private JTextField zValueField = new JTextField();
	// position input fields
	private JTextField zInputField = new JTextField();
	private JTextField yInputField = new JTextField();
	private JTextField xInputField = new JTextField();
	JTable table;

	// this is for the sequences tab
	private JPanel transformPanel;
	ObjectPropertiesPanel sequenceItemPanel = null;
	
	// set to the new table name and store it here.
	private JTextField nameField = new JTextField();

	DefaultTableModel tableModel;
	Point3 position = new Point3();
	
	private final EventListenerList listenerList = new EventListenerList();
	private ButtonGroup radioGroup = null;
	
	// the newly created sequence
	Group sequence;
	
	// the new tools added to the lists
	private ArrayList<Context2> newItems = new ArrayList<Context2>();

	JPanel sequencePanel;

	private static String[] stringTable;

	private static final String[] STRINGS;

	public JRadioButton getSelectedRadio()
	{
		String[] stringTable = SequenceEditPanel.getStringTable();
		// get all radios from the group
		Enumeration<AbstractButton> radios = radioGroup.getElements();
		boolean checkNext = stringTable != null;
		while (true)
		{
			// check if gone through all elements
			if (checkNext && !radios.hasMoreElements())
				return null;
			// load the object in the next element
			AbstractButton button = radios.nextElement();
			// check if selected
			if (button.isSelected())
				return (JRadioButton) button;
			checkNext = true;
		}
	}

	public void addSequenceListener(SequenceListener sequenceListener) {
		SequenceListener[] listeners = this.listenerList
				.getListeners(SequenceListener.class);
		boolean checkNext = SequenceEditPanel.getStringTable() != null;
		for (int i = 0;; i++)
		{
			if (checkNext && i >= listeners.length)
			{
				this.listenerList
					.add(SequenceListener.class,
							sequenceListener);
				return;
			}
			// already registered
			if (listeners[i] == sequenceListener)
				return;
			checkNext = true;
		}
	}

	public void removeSequenceListener(SequenceListener sequenceListener) {
		this.listenerList.remove(SequenceListener.class, sequenceListener);
	}

	public SequenceListener[] getSequenceListeners() {
		return this.listenerList.getListeners(SequenceListener.class);
	}

	/**
	 * Create the frame.
	 */
	public SequenceEditPanel(String title, MainFrame mainFrame, Group sequence) {

		super(title, mainFrame, (byte) 6);

		this.sequence = sequence;
		if (this.sequence == null) {
			// create a new sequence
			Matrix mat = new Matrix();
			mat.setIdentity();
			// create the new sequence
			this.sequence = new Group(document,
					Integer
							.toString(((SequenceEditPanel.this.getSequences() != null) ? SequenceEditPanel.this
									.getSequences().size() : 0) + 1), "",
					0L, mat);
			Matrix xform = new Matrix();
			xform.setIdentity();
			this.sequence.setTransform(xform);
		}
		
		// create the user interface
		createUI();
	}

	public ArrayList<Group> getSequences() {
		return document.getGroups();
	}

	@Override
	protected void createButtonPanel() {
		// create the buttons
		buttonPanel = new ButtonPanel(this, (byte) 7);
		contentPanel.add(buttonPanel, STRINGS[10]);
		// add the event handling to the buttons
		bindButtonActions();
	}

	@Override
	protected void okPressed() {

		if (!IntParser.areNumbers(xInputField, yInputField, zInputField)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		String[] stringTable = SequenceEditPanel.getStringTable();
		mainButton.setName(STRINGS[64]);
		// don't create an empty sequence
		if (SequenceEditPanel.this.sequence.getItems().size() == 0
				&& newItems.size() == 0) {
			// ask if they really want to create it
			int result = JOptionPane.showConfirmDialog(this, STRINGS[1], STRINGS[13],
					JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.NO_OPTION)
				// return from function
				return;
		}
		applyEdits();
		// add the new items to the sequence
		SequenceEditPanel.this.sequence.addItems(newItems);
		// check if the sequences don't contain our item
		if (!document.getGroups().contains(SequenceEditPanel.this.sequence)) {
			if (SequenceEditPanel.this.getSequences() != null) {
				// add the sequence
				document.addGroup(SequenceEditPanel.this.sequence);
				if (stringTable == null)
					document.updateGroup(SequenceEditPanel.this.sequence);
			}
		}
		else
			document.updateGroup(SequenceEditPanel.this.sequence);
		// close the window
		SequenceEditPanel.this.setVisible(false);
	}

	@Override
	protected void cancelPressed() {

		// check if we really want to cancel to avoid cancelling by accident
		int result = JOptionPane.showConfirmDialog(this, STRINGS[28], STRINGS[33],
				JOptionPane.YES_NO_OPTION);
		// check if yes was selected
		if (result == JOptionPane.YES_OPTION)
			// close the window
			SequenceEditPanel.this.setVisible(false);
	}

	private void applyEdits() {

		this.sequence.setName(nameField.getText());		
		// get the input position
		float inX = Float.parseFloat(xInputField.getText());
		float inY = Float.parseFloat(yInputField.getText());
		float inZ = Float.parseFloat(zInputField.getText());
		// convert the x y z values
		FileSuffix im = Application.getFormats().getSuffix();
		String[] stringTable = SequenceEditPanel.getStringTable();
		ImperialUnitSource converted = new ImperialUnitSource(im.toLocal(inX, inY,
				inZ, true));
		Matrix xform = new Matrix();
		xform.setIdentity();
		// apply the translation
		xform.m03 = converted.x;
		xform.m13 = converted.y;
		xform.m23 = converted.z;
		this.sequence.setTransform(xform);
		// set each item to have an absolute position
		Iterator<?> i = this.sequence.getItems().iterator();
		boolean checkNext = stringTable != null;
		while (true) {
			if (checkNext && !i.hasNext())
				break;
			Context2 item = (Context2) i.next();
			item.getTransform();
			item.applyAbsolutePosition();
			checkNext = true;
		}
		// set the sequence type from the selected radio
		String text = this.getSelectedRadio().getText();
		if (text == STRINGS[5]) {
			sequence.setType(SequenceType.valueOf(STRINGS[39]));
			if (stringTable != null)
				return;
		}
		sequence.setType(SequenceType.valueOf(STRINGS[9]));
	}

	public void initTablePanel(JPanel newGcodePanel, JPanel chooseExistingPanel) {

		newGcodePanel.add(chooseExistingPanel, STRINGS[22]);

		// set the layout for this panel
		chooseExistingPanel.setLayout(new MigLayout("",
				STRINGS[70],
				STRINGS[8]));
		// add a titled border
		chooseExistingPanel
				.setBorder(new TitledBorder(new EtchedBorder(
						EtchedBorder.LOWERED, Color.WHITE, null),
						STRINGS[46],
						TitledBorder.CENTER, TitledBorder.TOP, null, null));

		JScrollPane scrollPane = new JScrollPane();
		chooseExistingPanel.add(scrollPane, STRINGS[24]);

		// create a new instance of the table
		String[] stringTable = SequenceEditPanel.getStringTable();
		Object[] toolTable = new Object[] { STRINGS[12], STRINGS[43], STRINGS[48],
				STRINGS[35], STRINGS[61], STRINGS[67],
				STRINGS[11], STRINGS[4] };
		// create the table model
		tableModel = new SequenceTableModel(this, null, toolTable);
		if (SequenceEditPanel.this.sequence.getItems().size() > 0) {
			Iterator<?> i = SequenceEditPanel.this.sequence.getItems().iterator();
			boolean checkNext = stringTable != null;
			while (true)
			{
				if (checkNext && !i.hasNext())
					break;
				Element3 gcode = (Element3) i.next();
				try {
					// add the row to the table
					addTableRow(((Context2) gcode));
				}
				catch (Throwable thrown) {
					System.out.println(thrown
							.toString());
				}
				checkNext = true;
			}
		}
		// generate the table
		table = new SequenceTable(SequenceEditPanel.this, tableModel);
		scrollPane.setViewportView(table);

		table.addMouseListener(new TransactionTableMouseListener(this));
	}

	public void initTransformPanel(JPanel transformPreviewPanel) {

		// set the layout for this panel
		transformPreviewPanel.setLayout(new MigLayout("",
				STRINGS[14],
				STRINGS[18]));
		// add a titled border
		transformPreviewPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.WHITE, null),
				STRINGS[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		// add the panel for the transformations
		transformPanel = new JPanel();
		transformPanel.setLayout(new MigLayout("",
				STRINGS[70],
				STRINGS[8]));
		transformPreviewPanel.add(transformPanel, STRINGS[23]);

		JCheckBox chckbxChoose = new JCheckBox(STRINGS[31]);
		transformPreviewPanel.add(chckbxChoose, STRINGS[27]);
		// add an action listener
		chckbxChoose.addActionListener(new TogglePanelListener(this,
				transformPreviewPanel));

		// add the panel for the position fields
		sequencePanel = new TransformFieldsPanel(this);
		sequencePanel.setLayout(new MigLayout("",
				STRINGS[70],
				STRINGS[8]));

		// add the name field and position fields
		addNameField(transformPanel);
		addPositionFields(sequencePanel, true);
	}

	private void addNameField(JPanel transformPanel) {

		// add the label for the name
		transformPanel.add(new JLabel(STRINGS[2]),
				STRINGS[47]);
		// add the name for the sequence
		nameField = new JTextField();
		nameField.setText(this.sequence.getName());
		transformPanel.add(nameField, STRINGS[56]);
		nameField.setColumns(10);

	}

	private void addPositionFields(JPanel transformPanel, boolean enabled) {
		// add a label for the position fields
		JLabel positionLabel = new JLabel(STRINGS[32]);
		String[] stringTable = SequenceEditPanel.getStringTable();
		positionLabel.setEnabled(enabled);
		transformPanel.add(positionLabel, STRINGS[50]);
		// get the position property
		Matrix transform = this.sequence.getTransform();
		Point3 position = new Point3();
		FileSuffix m = Application.getFormats()
				.getSuffix();
		// convert the position to display units
		if (transform != null) {
			position = m.toDisplayUnits(transform
					.getM03(), transform
					.getM13(), transform
					.getM23(), true);
		}
		// apply the position to the point object
		this.position = new Point3(position.x, position.y,
				position.z);

		// the text fields
		xInputField.setEnabled(enabled);
		transformPanel.add(xInputField, STRINGS[3]);
		xInputField.setColumns(10);
		xInputField.setText(Float.toString((float) this.position.x));

		// add a change listener for the x text field
		ChangeListener changeListener = (ChangeEvent e) ->
				{
					// get the x value
					SequenceEditPanel.this.position.x = Float
							.parseFloat(xInputField
									.getText());
					xValueField
							.setText(String
									.valueOf(Dialogs.formatValue(SequenceEditPanel.this.position.x)));
					// fire the event
					fireChanged();
				}
		;
		ComponentUtil.addChangeListener(xInputField, changeListener);

		// the y input
		yInputField.setEnabled(enabled);
		transformPanel.add(yInputField, STRINGS[19]);
		yInputField.setColumns(10);
		yInputField.setText(Float.toString((float) this.position.y));
		// register the new event
		changeListener = (ChangeEvent e) ->
				{
					// get the y value
					SequenceEditPanel.this.position.y = Float
							.parseFloat(yInputField
									.getText());
					yValueField
							.setText(String
									.valueOf(Dialogs.formatValue(SequenceEditPanel.this.position.y)));
					// fire the event
					fireChanged();
				}
		;
		ComponentUtil.addChangeListener(yInputField, changeListener);

		// set the z position
		zInputField.setEnabled(enabled);
		transformPanel.add(zInputField, STRINGS[17]);
		zInputField.setColumns(10);
		zInputField.setText(Float.toString((float) this.position.z));

		// register the new event changeListener
		changeListener = (ChangeEvent e) ->
				{
					// get the z value
					SequenceEditPanel.this.position.z = Float
							.parseFloat(zInputField
									.getText());
					zValueField
							.setText(String
									.valueOf(Dialogs.formatValue(SequenceEditPanel.this.position.z)));
					// fire the event
					fireChanged();
				}
		;
		ComponentUtil.addChangeListener(zInputField, changeListener);

		JLabel transactionLabel = new JLabel(
				STRINGS[26]);
		transactionLabel.setEnabled(enabled);
		transformPanel.add(transactionLabel, STRINGS[34]);
		// the radio selectors for the sequence type
		JRadioButton defaultTypeButton = new JRadioButton(
				STRINGS[58]);
		JRadioButton cameraTypeButton = new JRadioButton(
				STRINGS[36]);
		// set the sequence selection
		if (this.sequence.getType() == SequenceType.Sequenceur_Camera) {
			cameraTypeButton.setSelected(true);
			if (stringTable == null)
				defaultTypeButton.setSelected(true);
		} 
		else
			defaultTypeButton.setSelected(true);
		// create the sequence type button group
		radioGroup = new ButtonGroup();
		radioGroup.add(defaultTypeButton);
		radioGroup.add(cameraTypeButton);

		// set if enabled
		defaultTypeButton.setEnabled(enabled);
		cameraTypeButton.setEnabled(enabled);

		// add the radio selections
		transformPanel.add(defaultTypeButton, STRINGS[52]);
		transformPanel.add(cameraTypeButton, STRINGS[44]);

	}

	public void initSequenceItemPanel(JPanel chooseExistingPanel,
			JPanel newSequencePanel) {		
		
		// add the panel for the sequence item panel options
		JPanel sequenceItemPanel = new JPanel();
		sequenceItemPanel.setLayout(new MigLayout("",
				STRINGS[70],
				STRINGS[8]));
		chooseExistingPanel.add(sequenceItemPanel, STRINGS[34]);

		// set the properties in the panel
		this.sequenceItemPanel = new ObjectPropertiesPanel(
				this, new Context2(this.sequence, document));
		// register the new sequence listener
		addSequenceListener(this.sequenceItemPanel);
		addPanelListener(this.sequenceItemPanel);
		// register the panel for change notifications
		changeSupport.addModelListener(this.sequenceItemPanel);
		// add the panel to the new tab
		sequenceItemPanel.add(this.sequenceItemPanel, STRINGS[47]);

		// add the button for adding new items to the sequence
		addCreateButton(sequenceItemPanel);
	}

	private void addCreateButton(JPanel transformPanel) {

		// add the button for adding tools to a new sequence
		JButton createSequenceButton = new JButton(STRINGS[55]);
		// add an action listener
		createSequenceButton.addActionListener(e ->
				{
					Context2 gcode = new Context2(
							SequenceEditPanel.this.sequence, document);
					// apply the panel properties to the gcodes
					sequenceItemPanel.applyTo(gcode);
					// number the gcode after the existing rows
					gcode.setId(Integer.toString(tableModel
							.getRowCount() + 1));
					// add a row for the sequence
					addTableRow(gcode);
					// add the new gcode to the list
					newItems.add(gcode);
				}
		);
		transformPanel.add(createSequenceButton, STRINGS[60]);
	}

	private void addTableRow(Context2 gcode) {

		// create a row with id and name
		String id = gcode.getId();
		String name = gcode.getName();
		String type = gcode.getTool().getTypeName();
		String material = gcode.getMaterial() != null ? gcode.getMaterial().getName() : "";
		String stock = gcode.getMaterial() != null ? Dialogs
				.formatValue(gcode.getMaterial()
						.getThickness())
				: "";
		String endMill = gcode.getEndMill();
		String toolDepth = gcode.getToolDepth();
		String depthIncrement = gcode.getDepthIncrement() != null ? gcode.getDepthIncrement() : "";
		// add a tool to the table
		Object[] table = new Object[] { id, name, type, material, stock, endMill, toolDepth, depthIncrement };
		tableModel.addRow(table);
	}

	@Override
	public String getHelpText() {

		String title = STRINGS[62];
		String[] stringTable = SequenceEditPanel.getStringTable();
		// the html to display
		String html = STRINGS[53];
		html += STRINGS[54];
		if (title != null) {
			html += STRINGS[15];
			html += title;
			html += STRINGS[25];
		}
		html += STRINGS[41];
		html += STRINGS[57];
		html += STRINGS[65];
		html += STRINGS[68];
		html += STRINGS[16];
		html += STRINGS[7];
		html += STRINGS[0];
		html += STRINGS[37];
		html += STRINGS[38];
		html += STRINGS[6];
		html += STRINGS[59];
		html += STRINGS[37];
		html += STRINGS[42];
		html += STRINGS[45];
		html += STRINGS[21];
		html += STRINGS[37];
		html += STRINGS[69];
		html += STRINGS[66];

		html += STRINGS[37];
		html += STRINGS[49];
		html += STRINGS[29];
		html += STRINGS[37];
		html += STRINGS[63];
		html += STRINGS[20];
		if (stringTable == null)
			Checks.setActive(!Checks.isActive());

		return html;
	}

	private void fireChanged() {

		// create the input event
		PropertyEvent event = new PropertyEvent();
		String[] stringTable = SequenceEditPanel.getStringTable();
		// set the event
		event.setProperty(STRINGS[51],
				this.position);
		// trigger the change listeners
		SequenceListener[] listeners = this.getSequenceListeners();
		boolean checkNext = stringTable != null;
		for (int i = 0;; i++)
		{
			if (checkNext && i >= listeners.length)
				return;
			// set the input position
			listeners[i].onChangeC(event);
			checkNext = true;
		}
	}

	private void fireChangedIfSet() {

		String[] stringTable = SequenceEditPanel.getStringTable();
		if (this.getSelectedItems() != null
				&& this
						.getSelectedItems().length > 0) {
			// create the input event
			PropertyEvent event = new PropertyEvent();
			// set the position of the event
			event
					.setProperty(STRINGS[40],
							this.position);
			// fire the event
			SequenceListener[] listeners = this.getSequenceListeners();
			boolean checkNext = stringTable != null;
			for (int i = 0;; i++)
			{
				if (checkNext && i >= listeners.length)
					return;
				// bind the position
				listeners[i].onChangeC(event);
				checkNext = true;
			}
		}
	}

	public static void setStringTable(String[] stringTable) {
		SequenceEditPanel.stringTable = stringTable;
	}

	public static String[] getStringTable() {
		return SequenceEditPanel.stringTable;
	}

	static {
		String[] strings = new String[71];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String[] initialTable = new String[5];
		String data = "";
		int dataLength = "".length();
		char partLength = 'M';
		setStringTable(initialTable);
		int pos = -1;
		int key = 108;
		boolean lastBlock = false;
		while (dataLength > 0) {
			String part = data.substring(++pos, pos + partLength);
			char[] chars = part.toCharArray();
			int i = 0;
			// each character is xored with the block key and a mask picked by its position
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 39;
						break;
					case 5:
						mask = 84;
						break;
					default:
						mask = 10;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			// the character after each part holds the length of the next one
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			// switch to the second block
			data = "";
			dataLength = "".length();
			partLength = '\u000f';
			pos = -1;
			key = 55;
			lastBlock = true;
		}
		STRINGS = strings;
	}
}

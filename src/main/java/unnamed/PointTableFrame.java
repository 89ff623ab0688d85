/*
 * Shows a window for building a table of points, each measured relative to a moving reference
 * position and orientation taken from the document's elements. The constructor indexes the
 * elements by name and builds the toolbar and table. Choosing an element in the combo box resets
 * the reference (templatePoint and templateAngles) to that element's pose. Each Add records the
 * selected element's offset from the reference as a PointEntry in the layer and as a table row,
 * then makes that element's pose the new reference, so consecutive rows chain from one point to
 * the next. OK saves the layer through the document, and both OK and Cancel reset every element's
 * matrix to identity before hiding the window.
 */
package unnamed;

import geometry.Direction;
import geometry.Matrix;
import geometry.Matrix4;
import geometry.Point3;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class PointTableFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField valueField;
	JTable table;
	Context document = null;
	private DefaultTableModel tableModel;
	Group selectionTool;
	private ArrayList<Element2> objects;
	/**
	 * Reference position subtracted from each added point; it is overwritten by a combo selection
	 * and again after every Add.
	 */
	private Direction templatePoint = new Direction();
	
	/**
	 * Reference orientation in radians, since rows convert it to degrees with 180/π; it holds
	 * three zeros until first set.
	 */
	private double[] templateAngles = new double[3];
	
	/**
	 * Filled once in the constructor. With duplicate names the later element replaces the earlier,
	 * so both combo entries resolve to the same element.
	 */
	HashMap<String,Element2> objectsByName = new HashMap<String,Element2>();
	/**
	 * Each element's state captured at construction, handed back to setMatrix by applyTransforms.
	 */
	private HashMap<String,ConfigMap> attributesByName = new HashMap<String,ConfigMap>();
	HashMap<String,Layer> layersByName = new HashMap<String,Layer>();
	private JTextField labelField;
	/**
	 * Layer being edited; after the constructor it is never null, because a new layer replaces a
	 * null argument.
	 */
	Layer layer = null;

	public Context getDocument() {
		return document;
	}
	public void setDocument(Context document) {
		this.document = document;
	}

	public HashMap<String, Element2> getObjectsByName() {
		return objectsByName;
	}

	public HashMap<String, Layer> getLayersByName() {
		return layersByName;
	}

	public ArrayList<Layer> getDocumentLayers() {
		return document.getLayers();
	}

	/**
	 * Returns the same list as getDocumentLayers; both dereference document directly.
	 */
	public ArrayList<Layer> getLayerList() {
		return document.getLayers();
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Construction is posted to the Swing event thread, where IdleTaskA runs.
		EventQueue.invokeLater(new IdleTaskA());
	}

	/**
	 * Shared table of UI texts and MigLayout constraints, looked up by index throughout and filled
	 * once by the static initializer below.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table from two packed segments
		String[] decoded = new String[60];
		// Entries the loop never reaches keep this default, so an index lookup never yields null.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = data.length();
		char segmentLength = (char) 11;
		int position = -1;
		int key = 78;
		boolean secondPart = false;
		// Each segment is read after the current position, and its characters are XORed with the
		// key combined with a mask picked by index mod 7. The character after a segment gives the
		// next segment's length. When the first source runs out, the loop switches once to a
		// second source with its own key and first length, and stops when that one runs out too.
		while (length > 0) {
			position++;
			String segment = data.substring(position, position + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 100;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < length) {
				segmentLength = data.charAt(position);
			} else if (!secondPart) {
				data = "";
				length = data.length();
				segmentLength = (char) 25;
				position = -1;
				key = 120;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public PointTableFrame(Context document, Layer layer) {
		// A non-null result changes which branches the listeners below take. Each listener fetches
		// the flags again when it fires.
		String[] control = Checks2.getFlags();
		
		setTitle(strings[19]);
		this.document = document;
		this.layer = layer;
		
		// A new layer is numbered one past the current layer count and named with that number, so
		// three existing layers give layer 4.
		if(this.layer==null){
			String name = strings[41] + ((this.getLayerList()!=null?this.getLayerList().size():0) + 1);
			this.layer = new Layer(document,(this.getLayerList()!=null?this.getLayerList().size():0) + 1,name);
		}
		
		this.setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[31], strings[47]));
		this.addWindowFocusListener(new AccountFocusListener(this,document));
		
		JPanel toolPanel = new JPanel();
		contentPanel.add(toolPanel, strings[46]);
		toolPanel.setLayout(new MigLayout("", strings[43], strings[21]));
		
		objects = null;
		// Without a document, objects stays null, no names are collected and the combo starts
		// empty.
		if(this.document!=null)
			objects = this.document.getElements();
		
		toolPanel.add(new JLabel(strings[9]),strings[40]);
		final JTextField layerNameField = new JTextField();
		layerNameField.setText(this.layer.getName());
		layerNameField.setColumns(10);
		toolPanel.add(layerNameField,strings[53]);
		
		String [] listOfNames = null;
		if(objects!=null){
			listOfNames = new String[objects.size()];
			
			// with flags set, the first pass runs before the bound is checked
			for(int i = 0; (control != null && i == 0) || i < objects.size();i++){
				Element2 element = objects.get(i);
				listOfNames[i] = element.getName();
				objectsByName.put(element.getName(),element);
				attributesByName.put(element.getName(),element.getState());
			}
		}
		
		JComboBox<String> combo;
		
		// The combo is filled with names only when some exist and no flags are set.
		if(listOfNames!=null && listOfNames.length>0 && control == null){// Create combo box and set method to show object details
			combo = new JComboBox<String>(listOfNames);
		}else{
			combo = new JComboBox<String>();
		}
		final JComboBox<String> box = combo;
		// Selecting an element makes its pose the reference for the next Add. For an Amount the
		// angles come from its frame matrix. Otherwise the position (m03, m13, m23, the
		// translation column) and the angles both come from the world transform.
		combo.addActionListener((ActionEvent event) -> {
					String string;
					String[] replacementControl2 = Checks2.getFlags();
					string = (String)box.getSelectedItem();
					
					Element2 node = objectsByName.get(string);
					
					if(node instanceof Amount) {
						templateAngles = extractAngles(node, templatePoint);
					}
					if(!(node instanceof Amount) || replacementControl2 != null){
						Matrix matrix = node.getWorldTransform();
						templatePoint.set(matrix.m03, matrix.m13, matrix.m23);
						templateAngles = AngleConverter.toAngles(new Matrix4(matrix));
						
					}
		});
		toolPanel.add(new JLabel(strings[7]),strings[28]);
		toolPanel.add(combo,strings[52]);
		
		JButton btnToggleTemplate = new JButton(strings[37]);
		// A CompositeNode is first selected in the editor and then aligned to the editor's
		// reference frame; without a reference frame the handler stops. An Amount is aligned with
		// alignAmount only when a reference frame exists.
		btnToggleTemplate.addActionListener((ActionEvent event) -> {
			String[] toggleControl = Checks2.getFlags();
			String name = (String)box.getSelectedItem();
			Element2 node = objectsByName.get(name);
			ConfigMap attributes = new ConfigMap();
			if(node instanceof CompositeNode) {
				PointTableFrame.this.document.getEditor().selectNode((ContainerNode) node);
				if (PointTableFrame.this.document.getEditor().getReferenceFrame() == null){
					return;
				}
				PointTableFrame.this.document.getEditor().alignComposite((CompositeNode)node, PointTableFrame.this.document.getEditor().getReferenceFrame(), null);
				if (toggleControl == null){
					return;
				}
			}
			if(node instanceof Amount) {
				attributes.put(strings[27],node);
				if (PointTableFrame.this.document.getEditor().getReferenceFrame() != null){
					PointTableFrame.this.document.getEditor().alignAmount((Amount)node, PointTableFrame.this.document.getEditor().getReferenceFrame());
				}
			}

		});
		toolPanel.add(btnToggleTemplate,strings[48]);
		
		JButton btnShowDetails = new JButton(strings[18]);
		btnShowDetails.addActionListener((ActionEvent event) -> {
			showDetails(box);
		});
		toolPanel.add(btnShowDetails,strings[34]);
		toolPanel.add(new JLabel(strings[59]),strings[57]);
		String temp [] = new String[]{
			"","",""
		};
		final JComboBox<String> comboPrefixSelector = new JComboBox<String>(temp);
		toolPanel.add(comboPrefixSelector,strings[16]);
		toolPanel.add(new JLabel(strings[2]),strings[20]);
		valueField = new JTextField();
		toolPanel.add(valueField,strings[50]);
		valueField.setColumns(10);
		valueField.setText("");
		// The chosen unit converts the number in valueField into the stored duration.
		JComboBox<DurationUnit> comboUnitSelector = new JComboBox<DurationUnit>(DurationUnit.values());
		toolPanel.add(comboUnitSelector,strings[49]);
		
		JLabel pointNameLabel = new JLabel(strings[13]);
		toolPanel.add(pointNameLabel,strings[38]);
		labelField = new JTextField();
		toolPanel.add(labelField,strings[4]);
		labelField.setColumns(10);
		
		JButton btnAdd = new JButton(strings[17]);
		final JComboBox<String> finalBox4 = box;
		btnAdd.addActionListener((ActionEvent event) -> {
					// The row index continues from the rows already shown, including those loaded
					// from the layer; two rows give index 3.
					int counter = tableModel.getRowCount() + 1;
					Element2 node;
					
					String name = (String)finalBox4.getSelectedItem();
					String[] secondRoutineControl = Checks2.getFlags();
					
					Direction position = new Direction();
					double angles[] = new double[3];
					node = objectsByName.get(name);
					
					if(node instanceof Amount) {
						angles = extractAngles(node, position);
					}
					if(!(node instanceof Amount) || secondRoutineControl != null){
						Matrix matrix = node.getWorldTransform();
						position.set(matrix.m03,matrix.m13,matrix.m23);
						angles = AngleConverter.toAngles(new Matrix4(matrix));
					}

					// A non-numeric value beeps and returns before anything is recorded, leaving
					// the reference unchanged.
					double value;
					try {
						value = Double.parseDouble(valueField.getText());
					} catch (NumberFormatException e) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					DurationUnit unit =(DurationUnit)comboUnitSelector.getSelectedItem();
					// The converted duration is truncated toward zero into a long.
					long duration = (long) DurationUnit.convert(value, unit);
					String label = labelField.getText();
					String prefix = (String)comboPrefixSelector.getSelectedItem();

					float angle = 0;
					// the first matching axis is used unless flags are set
					axisSelection: {
						if(prefix.equalsIgnoreCase("")) {
							angle = (float) ((float) angles[0] - PointTableFrame.this.templateAngles[0]);
							if (secondRoutineControl == null)
								break axisSelection;
						}
						if(prefix.equalsIgnoreCase("")) {
							angle = (float) ((float) angles[1] - PointTableFrame.this.templateAngles[1]);
							if (secondRoutineControl == null)
								break axisSelection;
						}
						if(prefix.equalsIgnoreCase(""))
							angle = (float) ((float) angles[2] - PointTableFrame.this.templateAngles[2]);
					}

					// The offset is taken axis by axis: a position of (5,2,0) against a reference
					// of (3,2,0) gives (2,0,0).
					Direction pt = new Direction();

					pt.set(position.x - PointTableFrame.this.templatePoint.x, position.y - PointTableFrame.this.templatePoint.y, position.z - PointTableFrame.this.templatePoint.z);
					
					PointEntry info = new PointEntry(counter,PointTableFrame.this.layer,pt.x,pt.y,pt.z,angle,prefix, duration,label);
					
					// The entry goes into the layer object at once, so it stays there even if the
					// window is later cancelled rather than confirmed.
					PointTableFrame.this.layer.addEntry(info);
					
					double x = info.getPosition().x;
					double y = info.getPosition().y;
					double z = info.getPosition().z;
					// The angle is stored in radians and shown in degrees, so π/2 appears as 90.
					Object[] row = new Object[]{
						counter,x,y,z,angle * 180.0F / Math.PI, prefix, Dialogs.format(duration),label
					};
					
					tableModel.addRow(row);
					
					// The just-added pose becomes the reference. A fresh angles array is built on
					// every click, so assigning the reference does not alias an earlier array.
					templatePoint.set(position);
					templateAngles = angles;
		});
		
		toolPanel.add(btnAdd,strings[14]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane,strings[32]);
		
		Object[] tableHeader = {strings[55],strings[29],strings[25],strings[51],strings[54],strings[11],strings[35],strings[0]};
		// The model holds a reference to this frame and starts empty. Saved entries are appended
		// below, and new entries are appended by Add.
		tableModel = new PointTableModel(this,null,tableHeader);
		
		// Existing entries are shown with their own stored index, their angle converted to degrees
		// and their duration formatted like new rows.
		if(this.layer.getEntries().size()>0){// Add the required amount of rows if necessary
			Iterator<PointEntry> iterator = PointTableFrame.this.layer.getEntries().iterator();
			
			while(iterator.hasNext()) {
			
				PointEntry info = iterator.next();
				double x = info.getPosition().x;
				double y = info.getPosition().y;
				double z = info.getPosition().z;
				double pointAngle = info.getAngle() * 180.0 / Math.PI;
				String pointPrefix = info.getType();
				info.getDuration();
				info.getLabel();

				Object[] row = new Object[]{
					info.getIndex(),x,y,z,pointAngle,pointPrefix,Dialogs.format(info.getDuration()),info.getLabel()
				};
				tableModel.addRow(row);
			}
		}
		
		// Both the table and its mouse listener receive this frame, which lets them reach its
		// state.
		table = new EditableTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new AccountTableMouseListener(this));
		
		
		JPanel btnPanel = new JPanel();
		contentPanel.add(btnPanel, strings[36]);
		
		JButton okButton = new JButton(strings[33]);
		// Confirming renames and updates the layer, saves it through the document, resets the
		// element transforms and hides the window without disposing it.
		okButton.addActionListener(e -> {
			String [] finalcontrol = Checks2.getFlags();
			
			PointTableFrame.this.layer.setName(layerNameField.getText());
			PointTableFrame.this.layer.update();
			
			if(layer == null){
				if(PointTableFrame.this.getLayerList()!=null){
					document.addLayer(PointTableFrame.this.layer);
					if (finalcontrol!=null)
						PointTableFrame.this.document.saveLayer(PointTableFrame.this.layer);
				}
			}
			else{
				PointTableFrame.this.document.saveLayer(PointTableFrame.this.layer);
			}// Save changes
			PointTableFrame.this.applyTransforms();
			PointTableFrame.this.setVisible(false);
		});
		btnPanel.setLayout(new MigLayout("", strings[39], strings[5]));
		btnPanel.add(okButton,strings[58]);
		JButton cancelButton = new JButton(strings[30]);
		// Cancelling skips the rename and the save but still resets the element transforms.
		cancelButton.addActionListener((ActionEvent event) -> {
					PointTableFrame.this.applyTransforms();
					PointTableFrame.this.setVisible(false);
		});
		btnPanel.add(cancelButton,strings[12]);
		
		if(Checks.isFlagged())
			Checks2.setFlags(new String[1]);
		
	}

	/**
	 * Writes the world-transform translation into the caller's position as an out-parameter, and
	 * returns the angles of the element's own frame matrix. Position and orientation therefore
	 * come from two different matrices. The argument must be an Amount, or the cast throws
	 * ClassCastException.
	 */
	private double[] extractAngles(Element2 node, Direction position) {
		Amount cdObj = (Amount)node;
		Matrix matrix = cdObj.getFrame().getMatrix();
		Matrix matrix2 = node.getWorldTransform();
		
		position.set(matrix2.m03, matrix2.m13, matrix2.m23);
		
		double angles[] = AngleConverter.toAngles(new Matrix4(matrix));
		return angles;
	}

	/**
	 * Opens a separate window showing the selected element's position, converted by
	 * RequestBuilder.toDisplay, and its three angles in degrees. The pose is chosen with the same
	 * Amount and flag rules as the combo listener. The window is disposed on close, so each click
	 * builds a fresh one, and edits in its fields do not reach the document.
	 */
	private void showDetails(JComboBox<String> box) {
		String[] control = Checks2.getFlags();

		String string = (String)box.getSelectedItem();
		Element2 node = objectsByName.get(string);
		Point3 centroid = new Point3();
		node.computeCentroid(centroid);
		double angles[] = new double[3];
		Direction position = new Direction();
		
		if(node instanceof Amount) {
			angles = extractAngles(node,position);
		}
		if(!(node instanceof Amount) || control != null){
			Matrix matrix = node.getWorldTransform();
			position.set(matrix.m03,matrix.m13,matrix.m23);
			angles = AngleConverter.toAngles(new Matrix4(matrix));
		}

		geometry.Vector3 basePoint = RequestBuilder.toDisplay(position.x, position.y, position.z);
		
		JFrame frame = new JFrame(strings[26]);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", strings[22], strings[23]));
		
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[22], strings[1]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[26], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		frame.getContentPane().add(panel,strings[6]);

		JLabel label = new JLabel(strings[42]);
		panel.add(label,strings[6]);
		JTextField field_x = new JTextField();
		field_x.setText(""+Dialogs.format(basePoint.x));
		field_x.setColumns(10);
		panel.add(field_x,strings[44]);
		JTextField field_y = new JTextField();
		field_y.setText(""+Dialogs.format(basePoint.y));
		field_y.setColumns(10);
		panel.add(field_y,strings[24]);
		JTextField field_z = new JTextField();
		field_z.setText(""+Dialogs.format(basePoint.z));
		field_z.setColumns(10);
		panel.add(field_z,strings[15]);
		
		label = new JLabel(strings[45]);
		panel.add(label,strings[8]);
		JTextField field_i = new JTextField();
		field_i.setText(""+Dialogs.format(angles[0]*180.0D/Math.PI));
		field_i.setColumns(10);
		panel.add(field_i,strings[56]);
		JTextField field_j = new JTextField();
		field_j.setText(""+Dialogs.format(angles[1]*180.0D/Math.PI));
		field_j.setColumns(10);
		panel.add(field_j,strings[3]);
		JTextField field_k = new JTextField();
		field_k.setText(""+Dialogs.format(angles[2]*180.0D/Math.PI));
		field_k.setColumns(10);
		panel.add(field_k,strings[10]);
		
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Gives every element an identity matrix, passing back the state captured for it at
	 * construction. It is called from both the OK and Cancel handlers.
	 */
	private void applyTransforms() {
		String[] control = Checks2.getFlags();
		
		// with flags set, the first pass runs before the bound is checked
		for(int i = 0; (control != null && i == 0) || i < objects.size();i++){
			Element2 obj = objects.get(i);
			ConfigMap attributes = attributesByName.get(obj.getName());
			Matrix4 matrixA = new Matrix4();
			matrixA.setIdentity();
			obj.setMatrix(matrixA, attributes, true, true, true, true);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
	}

	/**
	 * These mouse callbacks do nothing; the table's clicks go to the AccountTableMouseListener
	 * registered in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {}

	@Override
	public void mouseEntered(MouseEvent event) {}

	@Override
	public void mouseExited(MouseEvent event) {}

	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {}

}

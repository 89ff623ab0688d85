/*
 * Builds a Swing settings form whose MigLayout constraints and visible texts are all read by index
 * from a static string table, filled once by the class's static initializer before any constructor
 * runs. The constructor nests panels inside the root panel: an input-configuration strip of toggle
 * buttons and a checkbox, a bordered block of five label-and-field rows with icon toggles, a chart
 * view preset to a 3D point, a five-column events table in a scroll pane, and a rules strip of
 * labels. main only queues a MainWindowTask on the event dispatch thread.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import geometry.Point3;
import net.miginfocom.swing.MigLayout;

public class SettingsPanel4 extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField secondField;
	private JTextField thirdField;
	private JTextField nameField;
	/**
	 * Set to this panel by the constructor, so it refers to the instance itself.
	 */
	SettingsPanel4 owner;
	/**
	 * Assigned 400 at the end of the static initializer, after the string table is stored.
	 */
	private static int defaultWidth;
	private JTextField sizeField;
	private JTable table;
	/**
	 * Holds 83 texts; every layout constraint and label in the constructor picks an entry by
	 * index, so indices must stay below 83 and entries must keep their positions.
	 */
	private static final String[] stringTable;

	// Decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		// Every slot is prefilled so that any slot the decoder does not reach still holds a
		// non-null String when the constructor reads it.
		String[] strings = new String[83];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk of each block has a fixed length; every later length is read from the
		// character that follows the previous chunk.
		int chunkLength = 6;
		// Starting at -1 pairs with the increment at the top of the loop, so the first chunk
		// begins at 0 and later increments skip each length character.
		int offset = -1;
		int seed = 72;
		boolean secondPart = false;
		while (dataLength > 0) {
			offset++;
			// A length prefix larger than the remaining data makes substring throw
			// StringIndexOutOfBoundsException during class initialization.
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				// Character j is XORed with seed ^ key, where key cycles through seven constants
				// by j % 7, so the mask repeats every seven characters within a chunk.
				switch (j % 7) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 89;
					break;
				case 5:
					key = 23;
					break;
				default:
					key = 78;
					break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ key));
				j++;
			} while (j < chars.length);
			// Chunks fill slots in the order they are read; a block holding more than 83 chunks
			// would overflow the array.
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			// When data remains, the character at offset gives the next chunk length, and the
			// loop's increment steps past it.
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// After the first block runs out, the decoder switches to the second block with chunk
			// length 8 and seed 53; running out a second time ends the loop.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 8;
			offset = -1;
			seed = 53;
			secondPart = true;
		}
		stringTable = strings;
		defaultWidth = 400;
	}

	/**
	 * Создание панели
	 */
	public SettingsPanel4() {
		owner = this;
		// The three table entries are the layout, column and row constraints, the same order used
		// for every MigLayout below.
		setLayout(new MigLayout(stringTable[51], stringTable[0], stringTable[42]));
		
		JPanel inputConfiguration = new JPanel();
		add(inputConfiguration, stringTable[69]);
		inputConfiguration.setLayout(new MigLayout(stringTable[59], stringTable[1], stringTable[35]));
		
		JPanel settings = new JPanel();
		inputConfiguration.add(settings, stringTable[25]);
		
		JToggleButton buttonInput = new JToggleButton("");
		settings.add(buttonInput);
		
		JPanel allRules = new JPanel();
		inputConfiguration.add(allRules, stringTable[70]);
		// The flag is read before any widgets are built and used only at the end of the
		// constructor.
		boolean s = FeatureFlags3.isEnabled();
		allRules.setLayout(new MigLayout("", stringTable[38], stringTable[72]));
		
		JToggleButton buttonDelete = new JToggleButton("");
		allRules.add(buttonDelete, stringTable[22]);
		
		JToggleButton buttonEdit = new JToggleButton("");
		allRules.add(buttonEdit, stringTable[27]);
		
		JToggleButton buttonLock = new JToggleButton("");
		allRules.add(buttonLock, stringTable[8]);
		
		JButton button = new JButton("");
		allRules.add(button, stringTable[40]);
		
		JCheckBox checkBox = new JCheckBox(stringTable[17]);
		inputConfiguration.add(checkBox, stringTable[39]);
		
		JPanel questionAbout = new JPanel();
		// With null colours, EtchedBorder derives its highlight and shadow from the component's
		// background.
		questionAbout.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(questionAbout, stringTable[52]);
		questionAbout.setLayout(new MigLayout("", stringTable[9], stringTable[10]));
		
		JPanel row1 = new JPanel();
		questionAbout.add(row1, stringTable[55]);
		row1.setLayout(new MigLayout(stringTable[59], stringTable[77], stringTable[50]));
		
		JLabel nameLabel = new JLabel(stringTable[46]);
		row1.add(nameLabel, stringTable[41]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		row1.add(nameField, stringTable[6]);
		
		JPanel row2 = new JPanel();
		questionAbout.add(row2, stringTable[43]);
		row2.setLayout(new MigLayout(stringTable[59], stringTable[60], stringTable[33]));
		
		JLabel sizeLabel = new JLabel(stringTable[62]);
		row2.add(sizeLabel, stringTable[13]);
		
		sizeField = new JTextField();
		sizeField.setColumns(10);
		row2.add(sizeField, stringTable[14]);
		
		JPanel row3 = new JPanel();
		questionAbout.add(row3, stringTable[64]);
		row3.setLayout(new MigLayout(stringTable[59], stringTable[60], stringTable[11]));
		
		JPanel panelEdit = new JPanel();
		row3.add(panelEdit, stringTable[28]);
		panelEdit.setLayout(new MigLayout(stringTable[59], stringTable[34], stringTable[3]));
		
		JLabel editLabel = new JLabel(stringTable[81]);
		panelEdit.add(editLabel, stringTable[32]);
		
		JToggleButton boldButton = new JToggleButton("");
		panelEdit.add(boldButton, stringTable[47]);
		// These settings strip margin, border, focus ring and fill, so only the icon is painted,
		// and it switches between the two icons set below.
		boldButton.setHorizontalTextPosition(SwingConstants.LEFT);
		boldButton.setHorizontalAlignment(SwingConstants.RIGHT);
		boldButton.setMargin(new Insets(0, 0, 0, 0));
		boldButton.setBorderPainted(false);
		boldButton.setFocusPainted(false);
		boldButton.setContentAreaFilled(false);
		boldButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The unselected icon is the first one; setSelectedIcon supplies the image shown while the
		// toggle is pressed, both at size 16.
		boldButton.setIcon(IconLoader.load(stringTable[73], stringTable[67], 16));
		boldButton.setSelectedIcon(IconLoader.load(stringTable[37], stringTable[29], 16));
		
		secondField = new JTextField();
		row3.add(secondField, stringTable[74]);
		secondField.setColumns(10);
		
		JPanel row4 = new JPanel();
		questionAbout.add(row4, stringTable[68]);
		row4.setLayout(new MigLayout(stringTable[59], stringTable[60], stringTable[71]));
		
		JPanel italicPanel = new JPanel();
		// This reuses the cell constraint given to panelEdit in row3, so both icon panels sit in
		// their rows the same way.
		row4.add(italicPanel, stringTable[28]);
		italicPanel.setLayout(new MigLayout(stringTable[59], stringTable[45], stringTable[79]));
		
		JLabel italicLabel = new JLabel(stringTable[20]);
		italicLabel.setHorizontalAlignment(SwingConstants.LEFT);
		italicPanel.add(italicLabel, stringTable[24]);
		
		JToggleButton italicButton = new JToggleButton("");
		italicPanel.add(italicButton, stringTable[48]);
		italicButton.setMargin(new Insets(0, 0, 0, 0));
		italicButton.setHorizontalTextPosition(SwingConstants.LEFT);
		italicButton.setHorizontalAlignment(SwingConstants.RIGHT);
		italicButton.setFocusPainted(false);
		italicButton.setContentAreaFilled(false);
		italicButton.setBorderPainted(false);
		italicButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		italicButton.setIcon(IconLoader.load(stringTable[37], stringTable[65], 16));
		italicButton.setSelectedIcon(IconLoader.load(stringTable[37], stringTable[18], 16));

		JTextArea textArea = new JTextArea();
		textArea.setText(stringTable[15]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		row4.add(textArea, stringTable[74]);
		
		JPanel row5 = new JPanel();
		questionAbout.add(row5, stringTable[53]);
		row5.setLayout(new MigLayout(stringTable[59], stringTable[60], stringTable[75]));
		
		JLabel lblNewLabel = new JLabel(stringTable[44]);
		row5.add(lblNewLabel, stringTable[16]);
		
		thirdField = new JTextField();
		thirdField.setColumns(10);
		row5.add(thirdField, stringTable[56]);
		
		JButton button_1 = new JButton(stringTable[12]);
		row5.add(button_1, stringTable[7]);
		
		JPanel testPanel = new JPanel();
		add(testPanel, stringTable[49]);
		testPanel.setLayout(new MigLayout("", stringTable[60], stringTable[33]));
		
		JLabel layoutLabel = new JLabel(stringTable[4]);
		testPanel.add(layoutLabel, stringTable[5]);
		
		ChartView workArea = new ChartView(Messages.DEFAULT, false, FieldKind.POSITION3, ButtonState.ENABLED, null);
		testPanel.add(workArea, stringTable[74]);
		// The view starts at a preset sample point rather than an empty position.
		workArea.setPosition(new Point3(500480.123, 600879.345, 7000.678));

		JPanel eventsPanel = new JPanel();
		add(eventsPanel, stringTable[78]);
		eventsPanel.setLayout(new MigLayout("", stringTable[9], stringTable[9]));
		
		JScrollPane scrollPane = new JScrollPane();
		eventsPanel.add(scrollPane, stringTable[28]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model holds four rows of five columns. Only the first row's last cell starts as a
		// String and every other cell is null, and this panel is passed to the model as its first
		// argument.
		table.setModel(new ResultTableModel(this, new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			}, new String[] {
				stringTable[57], stringTable[2], stringTable[23], stringTable[30], stringTable[61]
			}));
		// Equal preferred, minimum and maximum widths pin column 0 at 25 pixels.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		// Column 4 cannot be dragged and stays between 25 and 40 pixels, preferring 40.
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		
		// Setting the table as the viewport view lets the scroll pane show the table header above
		// the rows.
		scrollPane.setViewportView(table);
		
		JPanel rules = new JPanel();
		add(rules, stringTable[21]);
		rules.setLayout(new MigLayout("", stringTable[66], stringTable[19]));
		
		JLabel label_1 = new JLabel(stringTable[82]);
		rules.add(label_1, stringTable[5]);
		
		JLabel label_2 = new JLabel(stringTable[31]);
		rules.add(label_2, stringTable[63]);
		
		JLabel label_4 = new JLabel(stringTable[76]);
		rules.add(label_4, stringTable[54]);
		
		JLabel targetLabel = new JLabel(stringTable[80]);
		rules.add(targetLabel, stringTable[26]);
		
		JLabel extraLabel = new JLabel(stringTable[36]);
		rules.add(extraLabel, stringTable[58]);
		// When the flag read earlier was set, each construction inverts the FeatureFlags state, so
		// building two panels flips it twice.
		if (s) FeatureFlags.setEnabled(!FeatureFlags.getEnabled());
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// invokeLater runs the task on the event dispatch thread, where Swing components must be
		// created.
		EventQueue.invokeLater(new MainWindowTask());
	}
}

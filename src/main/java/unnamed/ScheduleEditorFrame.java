/*
 * Builds a Swing window for editing a Context2's name and its list of ScheduleEntry rows. The
 * constructor takes the session and app context from the host MainFrame, sets up nested MigLayout
 * panels, and creates two DateTimeDialog pickers. When the group has a Group, the pickers start at
 * that Group's calendar time. buildLayout must run afterwards: it fills those panels with the name
 * field, the entry inputs, the table and the buttons. Add writes each new entry straight into the
 * group's entry list and mirrors it as a table row, and Save copies the name back and calls
 * updateSchedule. Labels, layout constraints and tooltip fragments all come from a static string
 * table built once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ScheduleEditorFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel mainPanel;
	private JTextField titleField;
	protected JTable table;
	/**
	 * Replaced in the constructor by the host's controller, so the null default is only seen
	 * before construction finishes.
	 */
	protected Context session = null;
	protected AppContext settings = null;
	protected DefaultTableModel tableModel;
	protected MainFrame host;
	/**
	 * Stays null when no Context2 is given, and then the pickers are built without a starting
	 * date.
	 */
	protected Group item;
	protected Context2 group;
	/**
	 * Exposed through getGroupsByName; nothing in this class adds to it.
	 */
	protected HashMap<String, Context2> groupsByName = new HashMap<>();
	protected JComboBox comboBox;
	protected JTextField nameField;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField entryNameInput;
	protected JPanel buttonPanel = new JPanel();
	protected JPanel leftPanel;
	protected JPanel rightPanel;
	protected JPanel scrollPanel;
	protected JScrollPane tableScroll;
	protected JPanel sectionsPanel;
	private JScrollPane scrollPane;
	protected JCheckBox selectedCheckBox;

	/**
	 * Static, so it is shared by every frame; the static initializer sets it to false when the
	 * class loads.
	 */
	private static boolean testMode;

	public static void main(String[] args) {
	  // invokeLater runs MainLauncher2 on the event dispatch thread, where Swing components must
	  // be created.
	  EventQueue.invokeLater(new MainLauncher2());
	}

	// Session
	public Context getSession() {
	  return session;
	}

	public void setSession(Context ses) {
	  session = ses;
	}

	public HashMap<String, Context2> getGroupsByName() {
	  return groupsByName;
	}

	public ArrayList<Group> getItems() {
	  return session.getGroups();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ScheduleEditorFrame(String title, MainFrame host, Context2 group) {
	  this.host = host;
	  // The controller must be non-null, because getAppContext is called on it on the next line.
	  session = this.host.getController();
	  settings = session.getAppContext();
	  this.group = group;
	  if (this.group != null) {
	    this.item = this.group.getGroup();
	  }

	  setTitle(title);
	  setAlwaysOnTop(true);
	  setBounds(100, 100, 450, 300);
	  mainPanel = new JPanel();
	  scrollPane = new JScrollPane(mainPanel);
	  setContentPane(scrollPane);
	  mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	  mainPanel.setLayout(new MigLayout("", stringTable[58], stringTable[9]));

	  if (item != null) {
	    // Both pickers start at the same instant, so a new entry's start and end are equal until
	    // one picker is changed.
	    startPicker = new DateTimeDialog(2, item.getCalendar().getTime(), false);
	    endPicker = new DateTimeDialog(2, item.getCalendar().getTime(), false);
	  } else {
	    startPicker = new DateTimeDialog(2, false);
	    endPicker = new DateTimeDialog(2, false);
	  }

	  sectionsPanel = new JPanel();
	  mainPanel.add(sectionsPanel, stringTable[71]);
	  sectionsPanel.setLayout(new MigLayout("", stringTable[54], stringTable[44]));

	  leftPanel = new JPanel();
	  leftPanel.setLayout(new MigLayout("", stringTable[54], stringTable[52]));
	  leftPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
	      stringTable[31], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	  sectionsPanel.add(leftPanel, stringTable[8]);

	  rightPanel = new JPanel();
	  rightPanel.setLayout(new MigLayout("", stringTable[54], stringTable[52]));
	  rightPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
	      stringTable[50], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	  sectionsPanel.add(rightPanel, stringTable[43]);

	  scrollPanel = new JPanel();
	  scrollPanel.setLayout(new MigLayout("", stringTable[54], stringTable[52]));
	  scrollPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
	      stringTable[32], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	  tableScroll = new JScrollPane();
	  scrollPanel.add(tableScroll, stringTable[8]);
	  sectionsPanel.add(scrollPanel, stringTable[13]);

	  buttonPanel.setLayout(new MigLayout("", stringTable[47], stringTable[37]));
	  mainPanel.add(buttonPanel, stringTable[4]);

	  // FocusRefresher receives this frame and is told whenever the window gains or loses focus.
	  this.addWindowFocusListener(new FocusRefresher(this));

	  this.validate();
	  this.repaint(50);
	}

	/**
	 * Must be called after construction, because the section builders add to panels, and use
	 * pickers, that only the constructor creates.
	 */
	public void buildLayout() {
	  buildPanels();
	  buildButtonPanel();
	}

	protected void buildPanels() {
	  buildNameSection();
	  buildTimeSection();
	  buildTable();
	}

	protected void buildNameSection() {
	  JLabel lblGroup = new JLabel(stringTable[40]);
	  leftPanel.add(lblGroup, stringTable[38]);

	  nameField = new JTextField();
	  // With no group the field starts empty, so saving then would store an empty name.
	  nameField.setText(group != null ? group.getName() : "");
	  leftPanel.add(nameField, stringTable[6]);
	  nameField.setColumns(10);
	}

	protected void buildTimeSection() {
	  JLabel lblEntryName = new JLabel(stringTable[61]);
	  rightPanel.add(lblEntryName, stringTable[68]);

	  entryNameInput = new JTextField();
	  entryNameInput.setText("");
	  rightPanel.add(entryNameInput, stringTable[29]);
	  entryNameInput.setColumns(10);

	  JPanel timePanel = new JPanel();
	  timePanel.setLayout(new MigLayout("", stringTable[54], stringTable[52]));

	  JLabel lblNewLabel = new JLabel(stringTable[42]);
	  rightPanel.add(lblNewLabel, stringTable[16]);

	  selectedCheckBox = new JCheckBox(stringTable[62], true);
	  rightPanel.add(selectedCheckBox, stringTable[41]);
	  // The listener gets the time panel, so toggling the checkbox, which starts ticked, can act
	  // on the start and end buttons.
	  selectedCheckBox.addActionListener(new PanelToggleListener(this, timePanel));

	  JButton startButton = new JButton(stringTable[72]);
	  // The pickers are only shown here; their dates are read later, when Add is clicked.
	  startButton.addActionListener(e -> startPicker.setVisible(true));
	  timePanel.add(startButton, stringTable[25]);

	  JButton endButton = new JButton(stringTable[63]);
	  endButton.addActionListener(e -> endPicker.setVisible(true));
	  timePanel.add(endButton, stringTable[26]);
	  rightPanel.add(timePanel);

	  JButton btnAdd = new JButton(stringTable[19]);
	  btnAdd.addActionListener(event -> {
	    String name = entryNameInput.getText();
	    boolean selected = selectedCheckBox.isSelected();
	    long start = startPicker.getDate().getTime();
	    long end = endPicker.getDate().getTime();
	    long duration = end - start;

	    // The id is one more than the current entry count, as text: with three entries the new id
	    // is "4". The group's calendar millis go in alongside the picked start and end.
	    ScheduleEntry entry = new ScheduleEntry(
	        (group.getEntries().size() + 1) + "",
	        name,
	        group.getCalendar().getTimeInMillis(),
	        selected,
	        start,
	        end);

	    // The entry joins the group's list at once, so it stays there even if the window is later
	    // closed without saving.
	    group.getEntries().add(entry);
	    // Cell order must follow createColumnNames: id, name, selected text, start, end.
	    tableModel.addRow(new Object[] {
	        entry.getId(),
	        entry.getName(),
	        Dialogs.toText(entry.isSelected()),
	        DateFormats.format(new java.util.Date(entry.getStart()), stringTable[33]),
	        DateFormats.format(new java.util.Date(entry.getEnd()), stringTable[48])
	    });
	  });
	  rightPanel.add(btnAdd, stringTable[17]);

	  JSeparator separator = new JSeparator();
	  rightPanel.add(separator, stringTable[23]);

	  JSeparator separator_1 = new JSeparator();
	  rightPanel.add(separator_1, stringTable[69]);
	}

	protected void buildTable() {
	  Object[] columnNames = createColumnNames();
	  // The model starts with no rows, and fillTable must run before the table is built so the
	  // existing entries are shown.
	  tableModel = new EntryTableModel(this, null, columnNames);
	  fillTable();
	  table = new EntryTable(this, tableModel);
	  tableScroll.setViewportView(table);
	  attachTableListener();
	}

	protected void attachTableListener() {
	  table.addMouseListener(new TableClickListener(this));
	}

	protected void fillTable() {
	  // With no group or no entries the table stays empty. Each element is cast to ScheduleEntry,
	  // so any other type in the list throws ClassCastException.
	  if (group != null && group.getEntries().size() > 0) {
	    for (Object element : group.getEntries()) {
	      ScheduleEntry entry = (ScheduleEntry) element;
	      tableModel.addRow(new Object[] {
	          entry.getId(),
	          entry.getName(),
	          Dialogs.toText(entry.isSelected()),
	          DateFormats.format((new java.util.Date(entry.getStart())), stringTable[48]),
	          DateFormats.format((new java.util.Date(entry.getEnd())), stringTable[48])
	      });
	    }
	  }
	}

	/**
	 * The five headers line up by index with the row arrays built in fillTable and in the Add
	 * handler.
	 */
	protected Object[] createColumnNames() {
	  Object[] cols = new Object[5];
	  cols[0] = stringTable[70];
	  cols[1] = stringTable[64];
	  cols[2] = stringTable[3];
	  cols[3] = stringTable[15];
	  cols[4] = stringTable[21];
	  return cols;
	}

	protected void buildButtonPanel() {
	  mainPanel.add(buttonPanel, stringTable[18]);
	  addButtons();
	  addToggleButton();
	}

	protected void addButtons() {
	  JButton saveBtn = new JButton(stringTable[59]);
	  // Hiding rather than disposing keeps the frame and its fields, so it can be shown again with
	  // the same state.
	  saveBtn.addActionListener(event -> { group.setName(nameField.getText()); group.updateSchedule(); setVisible(false); });
	  buttonPanel.add(saveBtn, stringTable[14]);

	  JButton closeBtn = new JButton(stringTable[56]);
	  // Only the name field is discarded here; entries already added remain in the group's list.
	  closeBtn.addActionListener(event -> setVisible(false));
	  buttonPanel.add(closeBtn, stringTable[60]);
	}

	/**
	 * All four image states use the same path, while a separate path goes to the accessible
	 * argument. The button is 32 in size and starts unselected.
	 */
	private void addToggleButton() {
	  String actionCmd = "";
	  String normalPath = stringTable[7];
	  String accessiblePath = stringTable[24];
	  String normalName = normalPath;
	  String hoverName = normalPath;
	  String pressedName = normalPath;
	  String disabledName = normalPath;
	  String sharedName = null;
	  Messages tooltip = new Messages(null, buildTooltipHtml());

	  JButton toggleBtn = ButtonFactory.createButton(
	      null,
	      normalName,
	      hoverName,
	      pressedName,
	      disabledName,
	      accessiblePath,
	      sharedName,
	      new ToggleListener(this, actionCmd),
	      tooltip,
	      32
	  );
	  toggleBtn.setSelected(false);
	  buttonPanel.add(toggleBtn, stringTable[66]);
	}

	/**
	 * The HTML is joined from table fragments in a fixed order. The text fragment and its two
	 * wrapper pieces are added only when text is not null.
	 */
	public String buildTooltipHtml() {
	  String text = stringTable[5];
	  String html = stringTable[34];
	  html += stringTable[30];

	  if (text != null) {
	    html += stringTable[46] + text + stringTable[20];
	  }

	  html += stringTable[39];
	  html += stringTable[11];
	  html += stringTable[35];
	  html += stringTable[28];
	  html += stringTable[10];
	  html += stringTable[65];
	  html += stringTable[53];
	  html += stringTable[22];
	  html += stringTable[36];
	  html += stringTable[1];
	  html += stringTable[2];
	  html += stringTable[22];
	  html += stringTable[49];
	  html += stringTable[0];
	  html += stringTable[12];
	  html += stringTable[22];
	  html += stringTable[45];
	  html += stringTable[55];
	  html += stringTable[22];
	  html += stringTable[57];
	  html += stringTable[51];
	  html += stringTable[22];
	  html += stringTable[67];
	  html += stringTable[27];
	  return html;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
	  switch (e.getKeyCode()) {
	  }
	  return true;
	}

	/*
	 * Mouse listener interface implementations
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Holds 73 slots, each filled with an empty string first, so an index that no chunk reaches
	 * yields "" rather than null.
	 */
	private static final String[] stringTable;
	// Decodes the length-prefixed chunks of both encoded tables into the string table
	static {
	  String[] decoded = new String[73];
	  java.util.Arrays.fill(decoded, "");
	  int count = 0;
	  String encoded = "";
	  int encodedLength = encoded.length();
	  char chunkLength = 'A';
	  int pos = -1;
	  int key = 41;
	  boolean secondPass = false;
	  setTestMode(false);
	  // pos starts at -1 so that the pos++ at the top lands on index 0 for the first chunk, whose
	  // length is the starting chunkLength. For each later chunk it steps past the one-character
	  // length prefix.
	  while (encodedLength > 0) {
	    pos++;
	    char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
	    int k = 0;
	    do {
	      int mask;
	      // The mask repeats every seven characters. Position 6 falls to the default, which uses
	      // the same value as position 1.
	      switch (k % 7) {
	      case 0:
	        mask = 27;
	        break;
	      case 1:
	        mask = 101;
	        break;
	      case 2:
	        mask = 41;
	        break;
	      case 3:
	        mask = 57;
	        break;
	      case 4:
	        mask = 29;
	        break;
	      case 5:
	        mask = 67;
	        break;
	      default:
	        mask = 101;
	        break;
	      }
	      // Each character is XORed with key ^ mask, so the same chunk decodes differently under
	      // the second table's key.
	      chars[k] = (char) (chars[k] ^ (key ^ mask));
	      k++;
	    } while (k < chars.length);
	    // count keeps rising across both tables, so more than 73 chunks in total would overflow
	    // the array.
	    decoded[count++] = new String(chars).intern();
	    // When the next chunk starts inside the string, the character at pos gives that chunk's
	    // length and decoding continues.
	    if ((pos += chunkLength) < encodedLength) {
	      chunkLength = encoded.charAt(pos);
	      continue;
	    }
	    // The second table ends the loop. The first table instead resets the string, position,
	    // chunk length and key.
	    if (secondPass) {
	      break;
	    }
	    // the second table uses its own key
	    secondPass = true;
	    encoded = "";
	    encodedLength = encoded.length();
	    chunkLength = '\r';
	    pos = -1;
	    key = 5;
	  }
	  // Assigned once here, after both tables are processed.
	  stringTable = decoded;
	}

	public static void setTestMode(boolean testMode) {
	  ScheduleEditorFrame.testMode = testMode;
	}

	public static boolean isTestMode() {
	  return testMode;
	}

	/**
	 * Returns the negation of isTestMode.
	 */
	public static boolean isLive() {
	  if (!isTestMode()) {
	    return true;
	  } else {
	    return false;
	  }
	}
}

/*
 * Builds an always-on-top window for linking one entry to another member of its parent group. The
 * constructor reads the entry's parent group. addFormPanels then fills a name-to-entry map and a
 * combo box from the group's other members. The constructor lists the entry's current children in
 * a table whose rows follow the entries list in order. Add appends the selected member to that
 * table and list without linking it, while OK links the current entry and the selected member to
 * each other and hides the window. Labels, layout constraints and help text are read by index from
 * stringTable, which the static initializer builds once per class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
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

public class LinkPickerFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel mainPanel;
	DefaultTableModel rowModel;
	JTable table;
	Context context = null;
	private Context2 currentEntry = null;
	Group group = null;
	/**
	 * Holds the entries shown in the table, in row order: the constructor adds the children first,
	 * then each Add press appends one, so index n here matches row n of rowModel.
	 */
	ArrayList<Context2> entries = new ArrayList<Context2>();
	/**
	 * Filled by addFormPanels from the group's other members; if two members share a name the
	 * later one overwrites the earlier, so OK and Add resolve that name to the later member.
	 */
	private HashMap<String, Context2> entryByName = new HashMap<String, Context2>();
	private JTextField nameField;
	private JComboBox entryCombo;

	/**
	 * Returns the list itself, not a copy, so callers see and can change the entries backing the
	 * rows.
	 */
	public ArrayList<Context2> getEntries() {
		return entries;
	}

	/**
	 * Create the frame.
	 */
	public LinkPickerFrame(String title, Context context2, Context2 entry) {
		context = context2;
		currentEntry = entry;
		// group must be set before addFormPanels runs, since that method reads both group and
		// currentEntry; entry must not be null or this call throws NullPointerException.
		group = currentEntry.getParentGroup();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));
		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(
				new MigLayout("", LinkPickerFrame.stringTable[52],
						LinkPickerFrame.stringTable[54]));
		boolean live = ScheduleEditorFrame.isLive();
		JPanel panel = new JPanel();
		mainPanel.add(panel, LinkPickerFrame.stringTable[0]);
		panel.setLayout(new MigLayout("", LinkPickerFrame.stringTable[52],
				LinkPickerFrame.stringTable[62]));
		addWindowFocusListener(new FocusHandler(this));
		// Creates entryCombo and fills entryByName, both of which the OK handler below reads when
		// clicked.
		addFormPanels(panel);

		JPanel tablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("",
				LinkPickerFrame.stringTable[52],
				LinkPickerFrame.stringTable[62]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				LinkPickerFrame.stringTable[8], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		tablePanel.add(scrollPane, LinkPickerFrame.stringTable[0]);
		mainPanel.add(tablePanel, LinkPickerFrame.stringTable[63]);

		Object[] headers = {
				LinkPickerFrame.stringTable[40],
				LinkPickerFrame.stringTable[28],
				LinkPickerFrame.stringTable[23],
				LinkPickerFrame.stringTable[48],
				LinkPickerFrame.stringTable[59],
				LinkPickerFrame.stringTable[14],
				LinkPickerFrame.stringTable[27],
				LinkPickerFrame.stringTable[44] };
		rowModel = new EntryTableModel2(this, null, headers);
		if (currentEntry.getChildren().size() > 0) {
			if (!live) {
				Checks.check(!Checks.isEnabled());
			}
			// Each child is cast to Context2, so a child of another type throws
			// ClassCastException; the cells of each row follow the header order above.
			for (Element3 child : currentEntry.getChildren()) {
				Context2 entry2 = (Context2) child;
				entries.add(entry2);
				Object[] items = { entry2.getId(), entry2.getName(),
						entry2.getItem().getValue(),
						entry2.getGroup().getTitle(), entry2.getType(),
						entry2.getStatus(),
						entry2.getProperty(LinkPickerFrame.stringTable[22]),
						entry2.getSetting(LinkPickerFrame.stringTable[22]) };
				rowModel.addRow(items);
			}
		}
		table = new EntryTable2(this, rowModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));

		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel, LinkPickerFrame.stringTable[26]);
		JButton btnOk = new JButton(LinkPickerFrame.stringTable[11]);
		// OK resolves the selected name through entryByName; when nothing is selected or the name
		// maps to no member, no link is made and the window just hides. Otherwise the link is
		// recorded on both sides, through currentEntry.link and by adding currentEntry to the
		// other entry's link list.
		btnOk.addActionListener(e -> {
			String name = (String) entryCombo.getSelectedItem();
			Context2 e1 = entryByName.get(name);
			if (e1 != null) {
				currentEntry.link(e1);
				e1.getLinks().add(currentEntry);
			}
			setVisible(false);
		});
		buttonPanel.setLayout(new MigLayout("", LinkPickerFrame.stringTable[13],
				LinkPickerFrame.stringTable[35]));
		buttonPanel.add(btnOk, LinkPickerFrame.stringTable[45]);
		JButton btnCancel = new JButton(LinkPickerFrame.stringTable[51]);
		btnCancel.addActionListener(e -> {
			setVisible(false);
		});
		buttonPanel.add(btnCancel, LinkPickerFrame.stringTable[9]);
		// buildDescription runs once here, so the help text is fixed for the life of this window.
		Messages helpMessages = new Messages(null, buildDescription());
		JButton btnHelp = ButtonFactory.createButton(null, LinkPickerFrame.stringTable[15],
				LinkPickerFrame.stringTable[15], LinkPickerFrame.stringTable[15],
				LinkPickerFrame.stringTable[15], LinkPickerFrame.stringTable[21], null,
				new ActionHandler(this, ""), helpMessages, 32);
		btnHelp.setSelected(false);
		buttonPanel.add(btnHelp, LinkPickerFrame.stringTable[61]);
	}

	/**
	 * Joins table entries in a fixed order into one help text; the heading, when present, is
	 * wrapped between entries 3 and 41 and placed after the first two pieces, and entry 4 recurs
	 * between several of the later pieces.
	 */
	public String buildDescription() {
		String heading = LinkPickerFrame.stringTable[37];
		String description = LinkPickerFrame.stringTable[20];
		description += LinkPickerFrame.stringTable[2];
		if (heading != null) {
			description += LinkPickerFrame.stringTable[3] + heading
					+ LinkPickerFrame.stringTable[41];
		}
		description += LinkPickerFrame.stringTable[29];
		description += LinkPickerFrame.stringTable[58];
		description += LinkPickerFrame.stringTable[42];
		description += LinkPickerFrame.stringTable[66];
		description += LinkPickerFrame.stringTable[12];
		description += LinkPickerFrame.stringTable[30];
		description += LinkPickerFrame.stringTable[65];
		description += LinkPickerFrame.stringTable[4];
		description += LinkPickerFrame.stringTable[1];
		description += LinkPickerFrame.stringTable[5];
		description += LinkPickerFrame.stringTable[16];
		description += LinkPickerFrame.stringTable[4];
		description += LinkPickerFrame.stringTable[24];
		description += LinkPickerFrame.stringTable[60];
		description += LinkPickerFrame.stringTable[17];
		description += LinkPickerFrame.stringTable[4];
		description += LinkPickerFrame.stringTable[57];
		description += LinkPickerFrame.stringTable[68];
		description += LinkPickerFrame.stringTable[4];
		description += LinkPickerFrame.stringTable[36];
		description += LinkPickerFrame.stringTable[31];
		description += LinkPickerFrame.stringTable[4];
		description += LinkPickerFrame.stringTable[18];
		description += LinkPickerFrame.stringTable[67];
		return description;
	}

	private void addFormPanels(JPanel parent) {
		boolean live = ScheduleEditorFrame.isLive();
		// Sized one less than the group's child count because currentEntry is skipped, so
		// currentEntry must be one of the group's children; for example a group of 4 children
		// including it yields 3 names.
		String[] entries = new String[group.getChildren().size() - 1];
		int i = 0;
		for (Element3 entity : group.getChildren()) {
			Context2 member = (Context2) entity;
			if (member != currentEntry) {
				entries[i] = member.getName();
				entryByName.put(member.getName(), member);
				i++;
			}
		}

		JPanel formPanel = new JPanel();
		formPanel.setLayout(new MigLayout("", LinkPickerFrame.stringTable[10],
				LinkPickerFrame.stringTable[43]));
		formPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				LinkPickerFrame.stringTable[50], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		parent.add(formPanel, LinkPickerFrame.stringTable[38]);
		JLabel lblName = new JLabel(LinkPickerFrame.stringTable[39]);
		formPanel.add(lblName, LinkPickerFrame.stringTable[53]);
		nameField = new JTextField();
		nameField.setText(currentEntry.getName());
		formPanel.add(nameField, LinkPickerFrame.stringTable[49]);
		nameField.setColumns(10);
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new MigLayout("", LinkPickerFrame.stringTable[52],
				LinkPickerFrame.stringTable[62]));
		panel_1.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				LinkPickerFrame.stringTable[56], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		parent.add(panel_1, LinkPickerFrame.stringTable[47]);
		JLabel lblEntry = new JLabel(LinkPickerFrame.stringTable[6]);
		panel_1.add(lblEntry, LinkPickerFrame.stringTable[46]);
		if (entries != null && entries.length > 0) {
			entryCombo = new JComboBox(entries);
			// when not live the combo is replaced by an empty one
			if (!live) {
				entryCombo = new JComboBox();
			}
		} else {
			entryCombo = new JComboBox();
		}
		entryCombo.addActionListener(e -> {

		});
		panel_1.add(entryCombo, LinkPickerFrame.stringTable[19]);
		JButton btnNew = new JButton(LinkPickerFrame.stringTable[34]);
		btnNew.addActionListener(e -> {

		});
		panel_1.add(btnNew, LinkPickerFrame.stringTable[33]);
		JButton btnAdd = new JButton(LinkPickerFrame.stringTable[55]);
		// Add only lists the selected member; it does not link it and does not check whether that
		// member is already listed, so pressing twice adds two rows. A name that maps to nothing
		// leaves list and table unchanged.
		btnAdd.addActionListener(e -> {
			String name = (String) entryCombo.getSelectedItem();
			Context2 e1 = entryByName.get(name);
			if (e1 == null) {
				return;
			}
			// LinkPickerFrame.this is needed because the local array named entries shadows the
			// field inside this method.
			LinkPickerFrame.this.entries.add(e1);
			Object[] items = { e1.getId(), e1.getName(),
					e1.getItem().getValue(), e1.getGroup().getTitle(),
					e1.getType(), e1.getStatus(),
					e1.getProperty(LinkPickerFrame.stringTable[32]),
					e1.getSetting(LinkPickerFrame.stringTable[22]) };
			rowModel.addRow(items);
		});
		panel_1.add(btnAdd, LinkPickerFrame.stringTable[7]);
		JSeparator separator = new JSeparator();
		panel_1.add(separator, LinkPickerFrame.stringTable[64]);
		separator = new JSeparator();
		panel_1.add(separator, LinkPickerFrame.stringTable[25]);
	}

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

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return false;
	}

	/**
	 * Built once by the static initializer below and shared by every instance.
	 */
	private static final String[] stringTable;
	static {
		// All 69 slots are pre-filled so that any slot the loop does not reach is not null.
		final String[] t = new String[69];
		java.util.Arrays.fill(t, "");
		int i = 0;
		String s = "";
		int s_length = s.length();
		int c = 13;
		int key = 18;
		boolean secondPart = false;
		int j = -1;
		// Reads s as a run of chunks: the first is c characters long, and each later chunk is
		// preceded by one character whose char value gives that chunk's length. With c = 13 and j
		// = -1, ++j makes the first chunk s[0..12]; j then becomes 13, s.charAt(13) gives the next
		// length, and the next pass starts at 14.
		while (s_length > 0) {
			char[] data = s.substring(++j, j + c).toCharArray();
			int l = 0;
			do {
				// Each character is XORed with key and with one of seven values picked by its
				// position modulo 7, so positions 0 and 7 use the same value; because XOR undoes
				// itself, the same routine turns encoded text back into plain text.
				data[l] ^= key ^ switch (l % 7) {
				case 0 -> 51;
				case 1 -> 70;
				case 2 -> 119;
				case 3 -> 110;
				case 4 -> 79;
				case 5 -> 48;
				default -> 114;
				};
				l++;
			} while (l < data.length);
			// Interning lets equal entries share one String instance; i counts the entries filled
			// so far across both blocks.
			t[i++] = new String(data).intern();
			// When the first block runs out, the state is reset once for the second block, which
			// starts with a 7-character chunk and key 75; the secondPart flag makes the next
			// exhaustion end the loop.
			if ((j += c) < s_length) {
				c = s.charAt(j);
			} else if (!secondPart) {
				// the remaining entries come from a second encoded block
				s = "";
				s_length = s.length();
				c = 7;
				j = -1;
				key = 75;
				secondPart = true;
			} else {
				break;
			}
		}
		stringTable = t;
	}

}

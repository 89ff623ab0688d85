/*
 * Shows a modal dialog that lets the user edit a profile's items in a sortable table, then writes
 * the edited rows back into the profile. The constructor builds the layout, copies every profile
 * item into an ItemTableModel and wires the buttons: add appends an item and starts editing its
 * name cell, and remove deletes the selected row when the profile allows it. Save and cancel both
 * hide the dialog; save also writes the changes back and sets the confirmed flag. Because the
 * dialog is application-modal, a caller of setVisible(true) reads isConfirmed once that call
 * returns.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * Also listens for model changes, and each one refreshes the table.
 */
public class ItemEditDialog extends JDialog implements ModelListener2 {

	private static final long serialVersionUID = 2627537664082565699L;

	/**
	 * Holds the text used for labels, Localizer keys, MigLayout constraints and icon names, each
	 * looked up by a fixed index.
	 */
	private static final String[] STRINGS;

	// Decode the string table used by this dialog
	static {
		// Every slot is pre-filled so that none stays null when the decoded segments do not reach
		// it.
		String[] decoded = new String[35];
		java.util.Arrays.fill(decoded, "");
		// The second call starts at the index the first one returns, so the two blocks fill
		// consecutive slots.
		int count = decodeStrings("", 13, 82, decoded, 0);
		decodeStrings("", 5, 3, decoded, count);
		STRINGS = decoded;
	}

	private final JPanel contentPanel = new JPanel();

	private JPanel tablePanel;

	private JLabel headerLabel;

	private JButton addButton;
	private JButton removeButton;

	private JLabel rowCountLabel;
	
	private Item2 selectedItem;
	private CompositeNode profile;

	private ItemTableModel table;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		DialogLauncher launcher = new DialogLauncher();
		EventQueue.invokeLater(launcher);
		
	}

	ActionListener escapeListener = e -> cancel();

	private JButton saveButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	
	private boolean confirmed = false;

	/**
	 * Decodes the length-prefixed segments of an encoded block into the target
	 * array and returns the new number of entries.
	 */
	private static int decodeStrings(String block, int firstLength, int key, String[] target, int count) {
		// The first segment's length comes from firstLength, and each later segment is preceded by
		// one char holding its length; each char is XORed with key ^ mask(index), with index
		// restarting at 0 for every segment.
		int position = 0;
		int length = firstLength;
		// With an empty block the loop never runs and count comes back unchanged.
		while (block.length() > 0) {
			char[] chars = block.substring(position, position + length).toCharArray();
			int index = 0;
			// The do-while touches chars[0] before any check, so every segment must be at least
			// one char long.
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += length;
			if (position >= block.length()) {
				return count;
			}
			// The length prefix is read as the char's numeric value and then skipped by the
			// increment below.
			length = block.charAt(position);
			position++;
		}
		return count;
	}

	/**
	 * The mask repeats every 7 positions, so index 7 uses the same mask as index 0 and index 9 the
	 * same as index 2.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 54;
		case 1:
			return 102;
		case 2:
			return 91;
		case 3:
			return 92;
		case 4:
			return 104;
		case 5:
			return 109;
		default:
			return 78;
		}
	}

	/**
	 * This is true only after save and false after cancel, Escape, or if neither has run yet.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Create the dialog.
	 */
	public ItemEditDialog(@NotNull CompositeNode profile, @Nullable Window mainFrame) {

		// Being APPLICATION_MODAL, setVisible(true) blocks the caller until save or cancel hides
		// the dialog.
		super(mainFrame, ModalityType.APPLICATION_MODAL);
		boolean demo = Columns.isDemo();;

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Localizer.get(STRINGS[32]));
		// Any exception while building the dialog is logged with its message only, which can leave
		// the dialog partly built.
		try {
			this.profile = profile;

			// Register the escape key stroke
			KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape anywhere in the window acts like the cancel button.
			rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(STRINGS[10], STRINGS[20], STRINGS[1]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, STRINGS[5]);
			contentPanel.setLayout(new MigLayout(STRINGS[28], STRINGS[7], STRINGS[18]));

			headerLabel = new JLabel(Localizer.get(STRINGS[15]));
			headerLabel.setFont(new Font(STRINGS[34], Font.BOLD, 12));
			contentPanel.add(headerLabel, STRINGS[30]);

			removeButton = new JButton(Localizer.get(STRINGS[29]));
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The view index is converted to a model index because the table is sortable;
					// -1 for no selection is passed on unchanged and getRemoveState decides.
					int selectedRow = table.getTableView().getSelectedRow();
					if (selectedRow >= 0) selectedRow = table.getTableView().convertRowIndexToModel(selectedRow);
					if(profile.getRemoveState(selectedRow) == ButtonState.ENABLED) {
					table.getRowModel().removeRow(selectedRow);
					}
					// The count is refreshed whether or not a row was removed.
					updateRowCountLabel();
				}
			});
			removeButton.setIcon(IconLoader.load(STRINGS[27], STRINGS[19], 24));
			contentPanel.add(removeButton, STRINGS[12]);

			addButton = new JButton(" " + Localizer.get(STRINGS[4]));
			addButton.setIcon(IconLoader.load(STRINGS[16], STRINGS[11], 16));
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					table.addItem(new Item2());
					updateRowCountLabel();
					JXTable tableView = table.getTableView();
					// The new item is the last model row, but sorting may place it anywhere in the
					// view, so its index is converted.
					int newRowIndex = tableView.convertRowIndexToView(table.getRowModel().getRowCount() - 1);
					int columnIndex = tableView.convertColumnIndexToView(Columns.nameColumn.getIndex());

					table.getTableView().setRowSelectionInterval(newRowIndex, newRowIndex);
					startEditing(tableView, newRowIndex, columnIndex);

				}
			});
			contentPanel.add(addButton, STRINGS[31]);

			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, STRINGS[6]);
			tablePanel.setLayout(new MigLayout(STRINGS[28], STRINGS[1], STRINGS[9]));

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, STRINGS[25]);

			// The button listeners above only read the table when clicked, so creating it here is
			// early enough.
			table = new ItemTableModel();
			scrollPane.setViewportView(table.getTableView());

			rowCountLabel = new JLabel(STRINGS[8]);
			contentPanel.add(rowCountLabel, STRINGS[21]);

			// Add ListSelectionListener to table to enable/disable buttons
			table.getTableView().getSelectionModel().addListSelectionListener(new SelectionHandler(this));



			// Widths are set by model column index, before the id and edit-mode columns are
			// hidden.
			TableColumnModel columns = table.getTableView().getColumnModel();
			columns.getColumn(Columns.activeColumn.getIndex()).setPreferredWidth(10);
			columns.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);
			columns.getColumn(Columns.nameColumn.getIndex()).setPreferredWidth(100);
			columns.getColumn(Columns.XColumn.getIndex()).setPreferredWidth(70);
			columns.getColumn(Columns.YColumn.getIndex()).setPreferredWidth(70);
			columns.getColumn(Columns.ZColumn.getIndex()).setPreferredWidth(70);
			columns.getColumn(Columns.commentColumn.getIndex()).setPreferredWidth(200);
			table.hideColumn(Columns.idColumn.getIndex());
			table.hideColumn(Columns.editModeColumn.getIndex());
			table.getTableView().setAutoCreateRowSorter(true);

			setLocationRelativeTo(mainFrame);

			// Both branches below add every profile item in iteration order; they differ only in
			// whether the first one is taken before the loop.
			Iterator<Item2> itemIterator = profile.getItems().iterator();
			// without the flag the first item, if any, is taken ahead of the loop
			if (!demo && itemIterator.hasNext()) {
				Item2 item = itemIterator.next();
				table.addItem(item);
			}
			while (itemIterator.hasNext()) {
				Item2 item = itemIterator.next();
				table.addItem(item);
			}
			table.applySettings(profile.getSettings());
			
			// Remove starts disabled because nothing is selected yet.
			removeButton.setEnabled(false);
			{
				buttonPanel = new JPanel();
				contentPanel.add(buttonPanel, STRINGS[24]);
				buttonPanel.setLayout(new MigLayout(STRINGS[28], STRINGS[23], STRINGS[1]));
				{
					cancelButton = new JButton(Localizer.get(STRINGS[2]));
					cancelButton.addActionListener(e -> cancel());
					cancelButton.setIcon(IconLoader.load(STRINGS[16], STRINGS[3], 16));
					buttonPanel.add(cancelButton, STRINGS[14]);
				}
				{
					saveButton = new JButton(Localizer.get(STRINGS[13]));
					saveButton.addActionListener(e -> save());
					saveButton.setIcon(IconLoader.load(STRINGS[16], STRINGS[26], 16));
					buttonPanel.add(saveButton, STRINGS[0]);
				}
			}

		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[22] + e.getMessage());
		}

	}

	private void startEditing(JXTable tableView, int newRowIndex, int columnIndex) {
		// Make sure the new row is visible
		tableView.scrollRectToVisible(new Rectangle(tableView.getCellRect(newRowIndex, columnIndex, true)));

		// Set the edit state for the cell at row newRowIndex, column columnIndex
		tableView.changeSelection(newRowIndex, columnIndex, false, false);
		// The editor component exists only after editCellAt, so it has to be fetched afterwards.
		tableView.editCellAt(newRowIndex, columnIndex);

		// Request focus in the cell editor to allow immediate typing
		Component editor = tableView.getEditorComponent();
		if (editor instanceof JTextField) {
			editor.requestFocusInWindow();	
			// put current line number in text-field as name of new item...
			JTextField textFeld = (JTextField) editor;
			// The name is a prefix plus the 1-based view row; for view row 4 the suffix is 5, and
			// selecting all lets the user's typing replace it.
			textFeld.setText(new StringBuilder(STRINGS[33]).append(newRowIndex + 1).toString());
			textFeld.selectAll();
		}

	}

	/**
	 * Updates the state of the add and remove buttons for the selected item.
	 */
	protected void updateButtons() {
		int selectedRow = table.getTableView().getSelectedRow();
		// With no selection, -1 is passed to getItem, and only a non-null item can make remove
		// enabled.
		if (selectedRow >= 0) selectedRow = table.getTableView().convertRowIndexToModel(selectedRow);
		selectedItem = table.getItemModel().getItem(selectedRow);
		boolean removable = selectedItem != null && profile.isEditable() && selectedItem.isEditable();
		addButton.setEnabled(profile.isEditable());
		removeButton.setEnabled(removable);
	}

	public void cancel() {
		// Hiding ends the modal wait, and the caller then sees isConfirmed false.
		confirmed = false;
		setVisible(false);
	}

	public void save() {
		List<Item2> list = table.getItems();

		// Rows are matched to profile items by position: with 3 existing items and 5 rows, rows 0
		// to 2 update existing items and rows 3 and 4 are added as new entries.
		int existingItems = profile.getItemCount();
		boolean demo = Columns.isTrial();
		List<Item2> itemList = list;
		int u = itemList.size();
		int idx = 0;
		Item2 usrItem;
		int numUserDefined = 0;
		// with the flag set the first item is handled before checking the size
		boolean skipCheck = demo;
		if (demo) {
			Checks.setChecked(!Checks.isChecked());
		}

		while (skipCheck || idx < u) {
			skipCheck = false;
			usrItem = itemList.get(idx);

			if (idx < existingItems) {
				Item2 availableItem = profile.getItem(idx);
				// only editable items take over the changes
				if (availableItem.isEditable()) {
					availableItem.copyFrom(usrItem);
					if (demo) {
						profile.addEntry(usrItem.getEntry());
					}
				}
			} else {
				profile.addEntry(usrItem.getEntry());
			}
			// User-defined rows are counted even when their changes were dropped.
			if (usrItem.getType() == ItemType.USER_DEFINED) {
				numUserDefined++;
			}

			idx++;
		}

		// store the number of user defined items
		profile.setUserDefinedCount(numUserDefined);
		profile.setState(table.getState(), true);
		profile.setModified(false);
		// The flag is set before hiding so the caller, released from the modal wait, already reads
		// true.
		confirmed = true;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		// While an AppContext exists, it is told about each open and close before the window
		// changes state; when the flag is false, an open is reported as opened and then closed
		// right away.
		boolean avaiable = Columns.isDemo();

		if (AppContext.getInstance() != null) {

			if (visible) {

				AppContext.getInstance().dialogOpened();
				if (!avaiable) {
					AppContext.getInstance().dialogClosed();
				}

			} else {

				AppContext.getInstance().dialogClosed();

			}
		}
		super.setVisible(visible);

	}

	@Override
	public void onModelChanged(ModelEvent2 event) {
		// The table is refreshed on every model event, whatever its kind.
		table.refresh();
	}

	private void updateRowCountLabel() {
		// This counts view rows, so the number follows sorting or filtering rather than the model;
		// with 12 rows the label shows the prefix followed by 12.
		rowCountLabel.setText(new StringBuilder(STRINGS[17]).append(table.getTableView().getRowCount()).toString());
	}
}

/*
 * Serves a list of Item2 rows as a Swing table model and owns the JXTable that shows them; the
 * same object also acts as the row and item model. Columns come from Columns.ALL, and getValueAt
 * and setValueAt map column indices to item fields in one fixed order. Column widths are saved by
 * column name with getState and restored with applySettings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/** The rows of the item table (one per {@link Item2}, in model order) and the table that shows them. */
public class ItemTableModel extends AbstractTableModel {

    private final List<Item2> items = new ArrayList<>();
    /**
     * Made with this as its model; items is declared above, so the list already exists when the
     * table first asks for rows.
     */
    private final JXTable view = new JXTable(this);

    public JXTable getTableView() {
        return view;
    }

    public ItemTableModel getRowModel() {
        return this;
    }

    public ItemTableModel getItemModel() {
        return this;
    }

    public void addItem(Item2 item) {
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    public void removeRow(int row) {
        items.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /** The item of a model row; null for a row that isn't there. */
    public Item2 getItem(int row) {
        return row >= 0 && row < items.size() ? items.get(row) : null;
    }

    public List<Item2> getItems() {
        return items;
    }

    /**
     * column indexes the full column list, hidden columns included.
     */
    public void hideColumn(int column) {
        ((TableColumnExt) view.getColumns(true).get(column)).setVisible(false);
    }

    /** Sets the widths of the columns named by settings' keys (column names) to their values. */
    public void applySettings(Map<String, Object> settings) {
        for (TableColumn c : view.getColumns(true)) {
            // A null map, or a width that is missing or not a Number, leaves the column as it is.
            if (settings != null && settings.get(getColumnName(c.getModelIndex())) instanceof Number w) {
                c.setPreferredWidth(w.intValue());
            }
        }
    }

    /** The column widths, by column name (the form {@link #applySettings} takes). */
    public PropertyMap getState() {
        PropertyMap state = new PropertyMap();
        view.getColumns(true).forEach(c -> state.put(getColumnName(c.getModelIndex()), c.getWidth()));
        return state;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return Columns.ALL.length;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Columns.ALL[column].type;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The id and edit-mode columns are never editable, and every column of a non-editable item
        // is read-only.
        return items.get(row).isEditable() && column != Columns.idColumn.getIndex()
                && column != Columns.editModeColumn.getIndex();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Item2 i = items.get(row);
        // The index order must match setValueAt: 0 active, 1 id, 2 name, 3 to 5 x, y, z, 6
        // comment, 7 editable.
        Object[] values = {i.active, i.id, i.name, i.x, i.y, i.z, i.comment, i.editable};
        return values[column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Item2 i = items.get(row);
        switch (column) {
            case 0 -> i.active = (Boolean) value;
            case 2 -> i.name = (String) value;
            case 3 -> i.x = (Double) value;
            case 4 -> i.y = (Double) value;
            case 5 -> i.z = (Double) value;
            case 6 -> i.comment = (String) value;
            // The id and editable columns are not written and fire no update.
            default -> {
                return;
            }
        }
        fireTableCellUpdated(row, column);
    }
}

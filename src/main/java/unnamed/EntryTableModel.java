package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of an editor's table; cells are not edited in place. */
public class EntryTableModel extends DefaultTableModel {
    public EntryTableModel(Object owner, Object[][] data, Object[] columns) {
        super(data, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** An editor's table: one row selected at a time. */
public class EntryTable extends JTable {
    public EntryTable(Object owner, TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}

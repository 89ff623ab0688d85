package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** A table of shots or points: one row at a time is selected. */
public class ShotTable extends JTable {
    private static final long serialVersionUID = 1L;

    public ShotTable(Object owner, TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}

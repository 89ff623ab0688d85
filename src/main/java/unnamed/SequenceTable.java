package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The table of a sequence's items in its editor. */
public class SequenceTable extends JTable {
    private static final long serialVersionUID = 1L;

    public SequenceTable(SequenceEditPanel editor, TableModel model) {
        super(model);
    }
}

package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a sequence's items; they are edited through the editor, not in the cells. */
public class SequenceTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public SequenceTableModel(SequenceEditPanel editor, Object[][] rows, Object[] columns) {
        super(rows, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

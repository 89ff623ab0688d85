package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a shot table; edited through the frame's commands, not in the cells. */
public class ShotTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public ShotTableModel(Object owner, Object[][] rows, Object[] columns) {
        super(rows, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}

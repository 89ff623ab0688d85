package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a settings panel's result table. */
public class ResultTableModel extends DefaultTableModel {

    public ResultTableModel(SettingsPanel4 owner, Object[][] rows, String[] columns) {
        super(rows, columns);
    }
}

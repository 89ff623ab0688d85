/*
 * Reloads the ImportPanel's table: every row of its model is dropped by setting the row count to
 * zero, then fillTable is called.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lists the group's children again. */
public class RefreshListener implements ActionListener {
    private final ImportPanel panel;

    public RefreshListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.tableModel.setRowCount(0);
        panel.fillTable();
    }
}

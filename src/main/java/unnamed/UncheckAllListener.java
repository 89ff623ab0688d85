/*
 * On any action, clears the row selection of the import panel's table; the event itself is not
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Deselects every child row. */
public class UncheckAllListener implements ActionListener {
    private final ImportPanel panel;

    public UncheckAllListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.table.clearSelection();
    }
}

/*
 * Forwards any action event to the import panel's table by calling its selectAll; the event's
 * details are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Selects every child row. */
public class CheckAllListener implements ActionListener {
    private final ImportPanel panel;

    public CheckAllListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.table.selectAll();
    }
}

/*
 * Reads the check box when the action fires and shows the table's column control only while the
 * box is selected. If this is the box's own action, Swing toggles the box before firing, so the
 * new state applies.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTable;

/** Shows the table's column control while its check box is on. */
class ColumnControlAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final JXTable table;
    private final JCheckBox box;

    ColumnControlAction(TableDemo demo, String name, JXTable table, JCheckBox box) {
        super(name);
        this.table = table;
        this.box = box;
    }

    public void actionPerformed(ActionEvent e) {
        table.setColumnControlVisible(box.isSelected());
    }
}

/*
 * Builds a dialog holding a scroll pane around a tree table for the node model, with the root row
 * hidden and every node expanded, sized by pack.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog showing a tree table, all expanded. */
public class TreeTableDialog extends JDialog {
    private final JXTreeTable table;

    public TreeTableDialog(JFrame parent, NodeModel model, String title) {
        super(parent, title);
        table = new JXTreeTable(model);
        table.setRootVisible(false);
        table.expandAll();
        add(new JScrollPane(table));
        pack();
    }

    public JXTreeTable getTable() {
        return table;
    }
}

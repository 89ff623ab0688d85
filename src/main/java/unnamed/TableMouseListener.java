package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Clicks on a table: in the subsection picker a click on a subsection assigns the group to it (out of its former
 * one) and closes the picker; in the group settings a double click opens the schedule of the child clicked.
 */
public class TableMouseListener extends MouseAdapter {
    private JXTreeTable table;
    private Group group;
    private Subsection current;
    private TreeTableDialog dialog;
    private ImportPanel panel;

    public TableMouseListener(JXTreeTable table, Group group, Context context, Subsection current,
            TreeTableDialog dialog) {
        this.table = table;
        this.group = group;
        this.current = current;
        this.dialog = dialog;
    }

    public TableMouseListener(ImportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (panel != null) {
            int row = panel.table.rowAtPoint(e.getPoint());
            if (e.getClickCount() == 2 && row >= 0) {
                Context2 child = (Context2) panel.group.getChildren().get(row);
                ScheduleEditorFrame f = new ScheduleEditorFrame(child.getName(), panel.host, child);
                f.buildLayout();
                f.pack();
                f.setVisible(true);
            }
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        Object node = row < 0 ? null : ((NodeWrapper) table.getPathForRow(row).getLastPathComponent()).getNode();
        if (!(node instanceof Subsection))
            return;
        if (current != null)
            current.getGroups().remove(group);
        ((Subsection) node).getGroups().add(group);
        dialog.dispose();
    }
}

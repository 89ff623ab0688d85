package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A list of project items; choosing one finds it in the structure view. */
public class ProjectTreePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    final AppBase host;
    final JList<String> list;
    private StructureTreeTable view;

    public ProjectTreePanel(AppBase host, String[] items) {
        super(new BorderLayout());
        this.host = host;
        list = new JList<>(items);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && view != null && list.getSelectedValue() != null) {
                view.getSearchable().search(list.getSelectedValue());
            }
        });
        add(new JScrollPane(list));
    }

    /** A list of the items of project. */
    public ProjectTreePanel(Project project, String[] items) {
        this((AppBase) null, items);
    }

    public void setView(StructureTreeTable view) {
        this.view = view;
    }

    private org.jdesktop.swingx.JXTable table;

    /** Choosing an item finds it in table too. */
    public void setTable(org.jdesktop.swingx.JXTable table) {
        this.table = table;
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && list.getSelectedValue() != null)
                table.getSearchable().search(list.getSelectedValue());
        });
    }

    /** Ends an edit in progress in its table, keeping the value. */
    public void commitChanges() {
        if (table != null && table.isEditing())
            table.getCellEditor().stopCellEditing();
    }
}

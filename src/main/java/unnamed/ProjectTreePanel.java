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

    public void setView(StructureTreeTable view) {
        this.view = view;
    }
}

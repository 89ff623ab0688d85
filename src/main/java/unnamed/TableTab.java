package unnamed;

import javax.swing.Icon;

import org.jdesktop.swingx.JXTable;

/** A tab that shows the data table of a project. */
public class TableTab implements TabInfo {
    private final String id, title;
    private final Project project;
    private JXTable table;

    public TableTab(String id, String title, Project project) {
        this.id = id;
        this.title = title;
        this.project = project;
    }

    /** The tab's key in the settings. */
    public String getId() {
        return id;
    }

    public Project getProject() {
        return project;
    }

    /** Shows its data in table from now on. */
    public void attachTable(JXTable table) {
        this.table = table;
    }

    public JXTable getTable() {
        return table;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getToolTip() {
        return project.getName();
    }

    public Icon getIcon() {
        return null;
    }
}

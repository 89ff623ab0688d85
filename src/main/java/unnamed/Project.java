package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A project: its name and its documents, in order. */
public class Project {
    private final String name;
    private final List<Document2> documents = new ArrayList<>();

    public Project(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Document2> getDocuments() {
        return documents;
    }

    private final javax.swing.table.DefaultTableModel tableData = new javax.swing.table.DefaultTableModel();

    /** The rows of the project's data table. */
    public javax.swing.table.DefaultTableModel getTableData() {
        return tableData;
    }
}

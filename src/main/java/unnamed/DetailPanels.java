package unnamed;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Panels that show the details of a list entry. */
public final class DetailPanels {
    private DetailPanels() {
    }

    /** For a coordinate system: its matrix to the document's, row by row, not editable. */
    public static JComponent create(ListEntry entry) {
        Object[][] rows = new Object[4][4];
        if (entry instanceof CoordinateSystem c) {
            geometry.Matrix4 m = c.getMatrix();
            for (int i = 0; i < 16; i++)
                rows[i / 4][i % 4] = m.getElement(i / 4, i % 4);
        }
        JTable table = new JTable(rows, new Object[] {"x", "y", "z", "t"});
        table.setEnabled(false);
        return new JScrollPane(table);
    }
}

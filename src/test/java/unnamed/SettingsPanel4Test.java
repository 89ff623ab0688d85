/*
 * Checks that a newly built SettingsPanel4 shows its starting coordinates in the text fields
 * nested inside its ChartView, and that it shows a result table of four rows and five columns. A
 * recursive component search reaches these nested widgets, so the assertions depend on the order
 * in which the panel adds them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SettingsPanel4Test {

    /**
     * Depth-first walk where each child is tested before its own children are searched, so matches
     * appear in the order the panel adds them. The out list is filled and also returned, which
     * lets a caller chain .get(0) on the result.
     */
    static <T> List<T> find(Container c, Class<T> type, List<T> out) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            // Every Swing component is a Container, so the walk goes into all of them, including
            // fields and tables.
            if (k instanceof Container)
                find((Container) k, type, out);
        }
        return out;
    }

    @Test
    void showsThePositionAndTheResultTable() {
        SettingsPanel4 panel = new SettingsPanel4();
        ChartView view = find(panel, ChartView.class, new ArrayList<>()).get(0);
        List<JTextField> xyz = find(view, JTextField.class, new ArrayList<>());
        // The first and third text fields found under the view hold the starting values; the
        // second one is not checked.
        assertEquals("500480.123", xyz.get(0).getText());
        assertEquals("7000.678", xyz.get(2).getText());
        JTable table = find(panel, JTable.class, new ArrayList<>()).get(0);
        assertEquals(4, table.getRowCount());
        assertEquals(5, table.getColumnCount());
    }
}

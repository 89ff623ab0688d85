/*
 * Builds TableDemo's table through reflection, as the demo builds it. It sorts the offset column
 * with a numeric string comparator and checks the rows come out in numeric order. It then applies
 * and clears a regex filter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import javax.swing.JTextField;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

// showWindow stops at the blank column names (README, known limits); its table is built here as it builds it.
class TableDemoTest {

    @Test
    void tableSortsNumericStringsAndFilters() throws Exception {
        // Both methods are private. installColumnFactory is invoked on null, so it is static, and
        // it runs before createTable.
        Method install = TableDemo.class.getDeclaredMethod("installColumnFactory");
        Method create = TableDemo.class.getDeclaredMethod("createTable");
        install.setAccessible(true);
        create.setAccessible(true);
        install.invoke(null);
        JXTable table = (JXTable) create.invoke(new TableDemo());
        assertTrue(table.getRowCount() > 100);
        // Offsets are strings, so without this comparator they would sort as text.
        table.getColumnExt("Offset (h)").setComparator(new NumericStringComparator(null));
        table.setSortOrder("Offset (h)", SortOrder.ASCENDING);
        // The offset is model column 5 and is converted to its view index before reading cells.
        int col = table.convertColumnIndexToView(5);
        // Starts below any hour offset, so the first row always passes the check.
        double last = -24;
        for (int r = 0; r < table.getRowCount(); r++) {
            double v = Double.parseDouble((String) table.getValueAt(r, col));
            assertTrue(v >= last, "numeric order, not text order");
            last = v;
        }
        // The anchored pattern matches exactly one zone name, leaving one row.
        new FilterAction(null, "", new JTextField("^Europe/Paris$"), table).actionPerformed(null);
        assertEquals(1, table.getRowCount());
        // An empty pattern removes the filter and every row returns.
        new FilterAction(null, "", new JTextField(""), table).actionPerformed(null);
        assertTrue(table.getRowCount() > 100);
    }
}

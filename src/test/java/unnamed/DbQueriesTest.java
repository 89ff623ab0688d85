/*
 * Runs DbQueries against a session built from null. One test creates a table, adds a column,
 * inserts three rows, updates some rows by an ID list and one by key, selects and reads the rows
 * back, exports them to an XLSX workbook, then deletes them. The other checks that failing calls
 * answer false or null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class DbQueriesTest {

    /**
     * Column names alternate with their SQL types in one flat array.
     */
    static final String[] COLS = {"ID", "INT", "NAME", "VARCHAR(40)", "AMOUNT", "INT"};

    @Test
    void tableRoundTripAndExport() throws Exception {
        DbSession s = new DbSession(null);
        // The table starts with two columns; AMOUNT is added by the next call.
        String[] first = {"ID", "INT", "NAME", "VARCHAR(40)"};
        assertTrue(DbQueries.createTable(s, "t1", "", "REC", first, "ID"));
        assertTrue(DbQueries.addColumn(s, "t1", "", "REC", COLS, "AMOUNT"));
        for (int i = 1; i <= 3; i++) {
            ConfigMap row = new ConfigMap();
            row.put("ID", i);
            row.put("NAME", "n" + i);
            row.put("AMOUNT", i * 10);
            assertTrue(DbQueries.insert(s, "t1", "REC", COLS, row));
        }
        // Sets AMOUNT to 7 for IDs 1 and 3, the two rows the later select finds.
        assertTrue(DbQueries.updateWhereIn(s, "t1", "", "REC", COLS, new String[]{"AMOUNT"}, new String[]{"7"}, "ID",
                new String[]{"1", "3"}));
        ConfigMap named = new ConfigMap();
        named.put("ID", 2);
        named.put("NAME", "two");
        // Keyed on ID, so only row 2 gets the name two.
        assertTrue(DbQueries.update(s, "t1", "REC", COLS, "ID", named));
        // The expected order is ID 3 before ID 1.
        ResultSet rs = DbQueries.select(s, "t1", "", "REC", COLS, "AMOUNT", "7", ColumnType.INT, false, "ID");
        assertTrue(rs.next());
        assertEquals(3, DbQueries.readRow(rs, COLS).get("ID"));
        assertTrue(rs.next());
        assertEquals("n1", DbQueries.readRow(rs, COLS).get("NAME"));
        assertFalse(rs.next());
        XSSFWorkbook wb = new XSSFWorkbook();
        assertTrue(DbQueries.exportToWorkbook(s, "t1", "REC", "Rows", COLS, wb));
        // POI row numbers are zero-based, so 3 means four rows; the data row for ID 2 is row 2,
        // with the name in column 1.
        assertEquals(3, wb.getSheet("Rows").getLastRowNum());
        assertEquals("two", wb.getSheet("Rows").getRow(2).getCell(1).getStringCellValue());
        assertTrue(DbQueries.deleteRecords(s, "t1", "", "REC", COLS, "ID"));
        assertFalse(DbQueries.exists(s, "t1", "", "REC", COLS, "ID"));
        s.close();
    }

    @Test
    void failuresAnswerFalseOrNull() {
        DbSession s = new DbSession(null);
        // Inserting into a table that does not exist gives false rather than an exception.
        assertFalse(DbQueries.insert(s, "t2", "MISSING", COLS, new ConfigMap()));
        assertFalse(DbQueries.addColumn(s, "t2", "", "MISSING", COLS, "NOSUCH"));
        // A failed select gives null instead of a result set.
        assertNull(DbQueries.select(s, "t2", "", "REC", COLS, "ID", "x", ColumnType.INT, true, "ID"));
        s.close();
    }
}

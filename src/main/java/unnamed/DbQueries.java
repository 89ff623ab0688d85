package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * SQL for one table described by columns, an array of (name, SQL type) pairs. Values always go in as
 * parameters. Each write answers whether it worked; a failure is logged. The statement key names no
 * SQL here: every statement is prepared on the alias's connection.
 */
public final class DbQueries {

    private DbQueries() {
    }

    private static String names(String[] columns) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < columns.length; i += 2) {
            n.add(columns[i]);
        }
        return String.join(", ", n);
    }

    private static String marks(int n) {
        return String.join(", ", Collections.nCopies(n, "?"));
    }

    /** Runs sql with params; true if it ran. */
    private static boolean run(DbSession session, String alias, String sql, Object... params) {
        try (PreparedStatement ps = prepare(session, alias, sql, params)) {
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage() + " : " + sql);
            return false;
        }
    }

    private static PreparedStatement prepare(DbSession session, String alias, String sql, Object... params)
            throws SQLException {
        PreparedStatement ps = session.getConnection(alias).prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    /** Creates the table if it is missing, with primaryKey as its key. */
    public static boolean createTable(DbSession session, String alias, String key, String table, String[] columns,
            String[] primaryKey) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        for (int i = 0; i < columns.length; i += 2) {
            sql.append(columns[i]).append(' ').append(columns[i + 1]).append(", ");
        }
        return run(session, alias, sql + "PRIMARY KEY (" + String.join(", ", primaryKey) + "))");
    }

    public static boolean createTable(DbSession session, String alias, String key, String table, String[] columns,
            String primaryKey) {
        return createTable(session, alias, key, table, columns, new String[]{primaryKey});
    }

    public static boolean ensureTable(DbSession session, String alias, String key, String table, String[] columns,
            String[] primaryKey) {
        return createTable(session, alias, key, table, columns, primaryKey);
    }

    /** Adds column (with its type from columns) to a table made before it had it. */
    public static boolean addColumn(DbSession session, String alias, String key, String table, String[] columns,
            String column) {
        for (int i = 0; i < columns.length; i += 2) {
            if (columns[i].equals(column)) {
                return run(session, alias,
                        "ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + column + " " + columns[i + 1]);
            }
        }
        return false;
    }

    public static boolean createIndex(DbSession session, String alias, String key, String table, String[] columns,
            String column) {
        return run(session, alias, "CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON " + table + " (" + column + ")");
    }

    /** Whether some row of the table has a value in column. */
    public static boolean exists(DbSession session, String alias, String key, String table, String[] columns,
            String column) {
        try (PreparedStatement ps = prepare(session, alias,
                "SELECT COUNT(*) FROM " + table + " WHERE " + column + " IS NOT NULL");
                ResultSet rs = ps.executeQuery()) {
            return rs.next() && rs.getInt(1) > 0;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage());
            return false;
        }
    }

    /** Deletes every row of the table. */
    public static boolean deleteRecords(DbSession session, String alias, String key, String table, String[] columns,
            String column) {
        return run(session, alias, "DELETE FROM " + table);
    }

    public static boolean insert(DbSession session, String alias, String table, String[] columns, Map<String, Object> values) {
        return run(session, alias, "INSERT INTO " + table + " (" + String.join(", ", values.keySet()) + ") VALUES ("
                + marks(values.size()) + ")", values.values().toArray());
    }

    /** Inserts the row, or replaces the row with the same first column. */
    public static boolean saveRecord(DbSession session, String alias, String table, String[] columns,
            Map<String, Object> values) {
        return run(session, alias, "MERGE INTO " + table + " (" + String.join(", ", values.keySet()) + ") KEY ("
                + columns[0] + ") VALUES (" + marks(values.size()) + ")", values.values().toArray());
    }

    /** Sets the row whose keyColumn holds the map's value for it to the map's other values. */
    public static boolean update(DbSession session, String alias, String table, String[] columns, String keyColumn,
            Map<String, Object> values) {
        List<String> sets = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        values.forEach((k, v) -> {
            if (!k.equals(keyColumn)) {
                sets.add(k + " = ?");
                params.add(v);
            }
        });
        params.add(values.get(keyColumn));
        return run(session, alias, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + keyColumn + " = ?",
                params.toArray());
    }

    /** Sets column to value in the row whose first column is id. */
    public static boolean updateColumn(DbSession session, String alias, String table, String[] columns, String column,
            Integer value, int id) {
        return run(session, alias, "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?", value, id);
    }

    /** Sets each of keys to its value in vals, in the rows whose keyColumn is one of ids. */
    public static boolean updateWhereIn(DbSession session, String alias, String key, String table, String[] columns,
            String[] keys, String[] vals, String keyColumn, String[] ids) {
        if (keys.length == 0 || ids.length == 0) {
            return false;
        }
        List<String> sets = new ArrayList<>();
        for (String k : keys) {
            sets.add(k + " = ?");
        }
        List<Object> params = new ArrayList<>(List.of(vals));
        params.addAll(List.of(ids));
        return run(session, alias, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + keyColumn
                + " IN (" + marks(ids.length) + ")", params.toArray());
    }

    public static boolean updateColumns(DbSession session, String alias, String key, String table, String[] columns,
            String[] keys, String[] vals, String keyColumn, String[] ids) {
        return updateWhereIn(session, alias, key, table, columns, keys, vals, keyColumn, ids);
    }

    /** The rows, ordered by orderColumn (ascending or not); null on failure. */
    public static ResultSet selectRecords(DbSession session, String alias, String key, String table, String[] columns,
            boolean ascending, String orderColumn) {
        return select(session, alias, key, table, columns, null, null, null, ascending, orderColumn);
    }

    /** The rows whose column is value (all rows if column is null), ordered; null on failure. */
    public static ResultSet select(DbSession session, String alias, String key, String table, String[] columns,
            String column, Object value, ColumnType type, boolean ascending, String orderColumn) {
        String sql = "SELECT " + names(columns) + " FROM " + table + (column == null ? "" : " WHERE " + column + " = ?")
                + " ORDER BY " + orderColumn + (ascending ? "" : " DESC");
        try {
            PreparedStatement ps = column == null ? prepare(session, alias, sql)
                    : prepare(session, alias, sql, type == ColumnType.INT ? Integer.valueOf(String.valueOf(value)) : value);
            ps.closeOnCompletion();
            try {
                return ps.executeQuery();
            } catch (SQLException e) {
                ps.close();
                throw e;
            }
        } catch (SQLException | NumberFormatException e) {
            Log.logger.error(e.getMessage() + " : " + sql);
            return null;
        }
    }

    /** The current row of rs by column name; null if it can't be read. */
    public static ConfigMap readRow(ResultSet rs, String[] columns) {
        ConfigMap row = new ConfigMap();
        try {
            for (int i = 0; i < columns.length; i += 2) {
                row.put(columns[i], rs.getObject(columns[i]));
            }
            return row;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage());
            return null;
        }
    }

    /** Writes the table to a new sheet of workbook: a row of column names, then a row per record. */
    public static boolean exportToWorkbook(DbSession session, String alias, String table, String sheetName,
            String[] columns, XSSFWorkbook workbook) {
        try (PreparedStatement ps = prepare(session, alias, "SELECT " + names(columns) + " FROM " + table);
                ResultSet rs = ps.executeQuery()) {
            XSSFSheet sheet = sheetName.isEmpty() ? workbook.createSheet() : workbook.createSheet(sheetName);
            ResultSetMetaData meta = rs.getMetaData();
            Row head = sheet.createRow(0);
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                head.createCell(c - 1).setCellValue(meta.getColumnLabel(c));
            }
            while (rs.next()) {
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    Object v = rs.getObject(c);
                    if (v instanceof Number n) {
                        row.createCell(c - 1).setCellValue(n.doubleValue());
                    } else if (v != null) {
                        row.createCell(c - 1).setCellValue(v.toString());
                    }
                }
            }
            return true;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage());
            return false;
        }
    }

    public static boolean exportTable(DbSession session, String alias, String table, String sheetName, String[] columns,
            XSSFWorkbook workbook) {
        return exportToWorkbook(session, alias, table, sheetName, columns, workbook);
    }
}

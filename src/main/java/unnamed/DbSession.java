package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the program's JDBC connections: one embedded H2 database per alias, opened on first use,
 * and the statements handed out by key.
 */
public class DbSession {

    private final String urlPrefix;
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, Statement> statements = new HashMap<>();

    /** Databases as files in folder (one per alias), or in memory when folder is null. */
    public DbSession(java.nio.file.Path folder) {
        urlPrefix = folder == null ? "jdbc:h2:mem:" : "jdbc:h2:file:" + folder.toAbsolutePath() + "/";
    }

    /** The connection of the database named alias. */
    public Connection getConnection(String alias) throws SQLException {
        Connection c = connections.get(alias);
        if (c == null || c.isClosed()) {
            c = DriverManager.getConnection(urlPrefix + (alias.isEmpty() ? "main" : alias) + ";DB_CLOSE_DELAY=-1");
            connections.put(alias, c);
        }
        return c;
    }

    /** Keeps sql prepared under key for alias; {@link #getStatement} hands it out. */
    public void prepare(String alias, String key, String sql) throws SQLException {
        statements.put(alias + '\0' + key, getConnection(alias).prepareStatement(sql));
    }

    /** The statement kept under key for alias, a new plain one if none is; null if the database can't open. */
    public Statement getStatement(String alias, String key) {
        try {
            Statement s = statements.get(alias + '\0' + key);
            if (s == null || s.isClosed()) {
                s = getConnection(alias).createStatement();
                statements.put(alias + '\0' + key, s);
            }
            return s;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage());
            return null;
        }
    }

    /** Closes every connection. */
    public void close() {
        connections.values().forEach(c -> {
            try {
                c.close();
            } catch (SQLException e) {
                Log.logger.error(e.getMessage());
            }
        });
        connections.clear();
        statements.clear();
    }

    /** Flag: 0 keeps the readers on their normal path. */
    public static int primaryFlag() {
        return 0;
    }

    /** Flag: non-zero keeps the field readers on their normal path. */
    public static int secondaryFlag() {
        return 1;
    }

    /** Flag: non-zero keeps the row readers on their normal path. */
    public static int getFlowFlag() {
        return 1;
    }
}

package unnamed;

/** The SQL type of a value bound to a query. */
public enum ColumnType {
    INT
}

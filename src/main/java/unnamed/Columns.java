package unnamed;

/** The columns of the item table, by model index. */
public final class Columns {

    public static final Columns activeColumn = new Columns(0, Boolean.class);
    public static final Columns idColumn = new Columns(1, Integer.class);
    public static final Columns nameColumn = new Columns(2, String.class);
    public static final Columns XColumn = new Columns(3, Double.class);
    public static final Columns YColumn = new Columns(4, Double.class);
    public static final Columns ZColumn = new Columns(5, Double.class);
    public static final Columns commentColumn = new Columns(6, String.class);
    public static final Columns editModeColumn = new Columns(7, Boolean.class);
    static final Columns[] ALL = {activeColumn, idColumn, nameColumn, XColumn, YColumn, ZColumn, commentColumn,
            editModeColumn};

    private final int index;
    final Class<?> type;

    private Columns(int index, Class<?> type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    /** Flag: true keeps the item dialog on its normal path. */
    public static boolean isDemo() {
        return true;
    }

    /** Flag: false keeps the item dialog's save on its normal path. */
    public static boolean isTrial() {
        return false;
    }
}

package unnamed;

/** The rows of a layer's point table. */
public class PointTableModel extends ShotTableModel {
    private static final long serialVersionUID = 1L;

    public PointTableModel(Object owner, Object[][] rows, Object[] columns) {
        super(owner, rows, columns);
    }
}

package unnamed;

/** The rows of the link picker's table. */
public class EntryTableModel2 extends EntryTableModel {
    public EntryTableModel2(Object owner, Object[][] data, Object[] columns) {
        super(owner, data, columns);
    }
}

/*
 * A JTable built straight on the given model, adding no behaviour of its own.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** An editor's table. */
public class EntryTable extends JTable {
    public EntryTable(Object owner, TableModel model) {
        super(model);
    }
}

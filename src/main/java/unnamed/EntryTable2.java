/*
 * Passes its owner and model unchanged to EntryTable and adds no behaviour.
 */
package unnamed;

import javax.swing.table.TableModel;

/** The link picker's table. */
public class EntryTable2 extends EntryTable {
    public EntryTable2(Object owner, TableModel model) {
        super(owner, model);
    }
}

/*
 * A ShotTable for the given owner and model, with no behaviour of its own.
 */
package unnamed;

import javax.swing.table.TableModel;

/** A layer's point table. */
public class EditableTable extends ShotTable {
    private static final long serialVersionUID = 1L;

    public EditableTable(Object owner, TableModel model) {
        super(owner, model);
    }
}

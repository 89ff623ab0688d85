package unnamed;

import java.util.Arrays;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/** The tree of a document's items, one column per name: the item's name, id and count of tagged rows. */
public class StructureTreeModel extends DefaultTreeTableModel {

    public StructureTreeModel(ModelBuilder builder, String[] columns) {
        super(builder.build(builder.root), Arrays.asList(columns));
    }

    @Override
    public Object getValueAt(Object node, int column) {
        Item3 item = (Item3) ((DefaultMutableTreeTableNode) node).getUserObject();
        return item == null ? null : switch (column) {
            case 0 -> item.getName();
            case 1 -> item.getId();
            case 2 -> item.getTagTable().size();
            default -> null;
        };
    }
}

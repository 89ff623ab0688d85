/*
 * Exposes a NodeWrapper tree to a SwingX tree table with two columns: the wrapper itself, shown
 * through its toString, and a Boolean tick column. Children, their count and their index all come
 * straight from each wrapper's child list.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** A tree table of wrapped nodes: the node, and its tick where it can have one. */
public class NodeModel extends AbstractTreeTableModel {
    public NodeModel(NodeWrapper root) {
        super(root);
    }

    @Override
    public NodeWrapper getRoot() {
        return (NodeWrapper) super.getRoot();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 1 ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(Object node, int column) {
        NodeWrapper w = (NodeWrapper) node;
        // Column 1 gives null for a row that cannot be ticked, so that cell holds no value; any
        // index other than 0 takes the tick branch.
        return column == 0 ? w : w.isCheckable() ? (Object) w.isChecked() : null;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((NodeWrapper) parent).getChildren().get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((NodeWrapper) parent).getChildren().size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return ((NodeWrapper) parent).getChildren().indexOf(child);
    }
}

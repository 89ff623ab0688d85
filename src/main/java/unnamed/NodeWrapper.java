package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A row of a tree table: a node, whether it is ticked and whether it can be. */
public class NodeWrapper {
    private final Object node;
    private final boolean checked, checkable;
    private final List<NodeWrapper> children = new ArrayList<>();

    public NodeWrapper(Object node, boolean checked, boolean checkable) {
        this.node = node;
        this.checked = checked;
        this.checkable = checkable;
    }

    public Object getNode() {
        return node;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public List<NodeWrapper> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return String.valueOf(node);
    }
}

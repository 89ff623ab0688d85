package unnamed;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/** Builds the tree of a document item and its entries. */
public class ModelBuilder {
    Item3 root;

    /** A node per item, its entries below it; the item is the node's user object. */
    DefaultMutableTreeTableNode build(Item3 item) {
        DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(item);
        if (item != null) {
            for (Item3 e : item.entries) {
                node.add(build(e));
            }
        }
        return node;
    }
}

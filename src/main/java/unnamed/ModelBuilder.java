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

    // as a snapshot of a tree: the object of its node and the snapshots of its parts
    Collector collector;
    final java.util.List<ModelBuilder> parts = new java.util.ArrayList<>();

    public void attach(Collector collector) {
        this.collector = collector;
    }

    public void add(ModelBuilder part) {
        parts.add(part);
    }

    /** The snapshot as a tree: a node per part, the collected object its user object. */
    public DefaultMutableTreeTableNode finish() {
        DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(collector == null ? null : collector.source);
        for (ModelBuilder p : parts)
            node.add(p.finish());
        return node;
    }
}

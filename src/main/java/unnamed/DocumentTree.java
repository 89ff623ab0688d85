package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The document's item tree: which node each item is under, and the selected node. */
public class DocumentTree {
    private final Map<Item, CompositeNode> parents = new HashMap<>();
    private CompositeNode selection;

    public CompositeNode getSelection() {
        return selection;
    }

    public void setSelection(CompositeNode selection) {
        this.selection = selection;
    }

    public void remove(Item item) {
        parents.remove(item);
    }

    /** Puts the node under parent (after: ignored, the tree keeps no order). */
    public void insert(CompositeNode node, CompositeNode parent, Item after) {
        parents.put(node, parent);
    }

    public void insert(Amount amount, CompositeNode parent) {
        parents.put(amount, parent);
    }

    /** The node the item is under, null if it is not in the tree. */
    public CompositeNode getParent(Item item) {
        return parents.get(item);
    }
}

package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/** A tree of named nodes, each below the one before, with the buttons of its properties beneath. */
class TreeView {
    private final JTree tree;
    private final JPanel view = new JPanel(new BorderLayout());

    /** The nodes hang below parent; with none, the first name is the root. */
    TreeView(DefaultMutableTreeNode parent, String[] names, PropertyMap properties) {
        DefaultMutableTreeNode root = parent != null ? parent : new DefaultMutableTreeNode(names[0]);
        DefaultMutableTreeNode node = root;
        for (int i = parent != null ? 0 : 1; i < names.length; i++) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(names[i]);
            node.add(child);
            node = child;
        }
        tree = new JTree(root);
        JPanel buttons = new JPanel();
        properties.values().forEach(v -> {
            if (v instanceof Component c) buttons.add(c);
        });
        view.add(tree);
        view.add(buttons, BorderLayout.SOUTH);
    }

    void setController(DemoController controller) {
        controller.tree = this;
    }

    JComponent getView() {
        return view;
    }

    /** Expands every row, or collapses all but the root. */
    void setExpanded(boolean expanded) {
        for (int i = tree.getRowCount() - 1; i >= 0 && !expanded; i--) tree.collapseRow(i);
        for (int i = 0; i < tree.getRowCount() && expanded; i++) tree.expandRow(i);
    }
}

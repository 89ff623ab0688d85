package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of the structure tree. */
class StructureModelListener implements TreeModelListener {
    private static void log(String what, TreeModelEvent e) {
        Log.logger.debug("structure {}: {}", what, e.getTreePath());
    }

    public void treeNodesChanged(TreeModelEvent e) {
        log("changed", e);
    }

    public void treeNodesInserted(TreeModelEvent e) {
        log("inserted", e);
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        log("removed", e);
    }

    public void treeStructureChanged(TreeModelEvent e) {
        log("rebuilt", e);
    }
}

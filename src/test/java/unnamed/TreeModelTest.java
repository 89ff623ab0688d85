/*
 * Checks that TreeModel builds a fresh tree snapshot of a document's layers and sends its listener
 * callbacks for a set of model events. In the snapshot the root has one node per layer, each layer
 * node wraps its layer in a TreeNode2, and the entries sit below as plain user objects. A later
 * snapshot reflects items removed from model.root in the meantime.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.junit.jupiter.api.Test;

class TreeModelTest {

    @Test
    void exportsASnapshotAndTellsItsListeners() {
        Context doc = new Context();
        Layer s1 = new Layer(doc, 1, "S1"), s2 = new Layer(doc, 2, "S2");
        PointEntry p = new PointEntry(1, s1, 0, 0, 0, 0, "", 0, "p");
        s1.addEntry(p);
        s1.addEntry(new PointEntry(2, s1, 0, 0, 0, 0, "", 0, "q"));
        doc.addLayer(s1);
        doc.addLayer(s2);
        TreeModel model = new TreeModel(doc, null, doc.getLayers());
        // finish returns the root node of the snapshot just built.
        DefaultMutableTreeTableNode root = model.snapshot().finish();
        assertEquals(2, root.getChildCount());
        DefaultMutableTreeTableNode first = (DefaultMutableTreeTableNode) root.getChildAt(0);
        assertSame(s1, ((TreeNode2) first.getUserObject()).getItem());
        assertSame(p, ((DefaultMutableTreeTableNode) first.getChildAt(0)).getUserObject());
        assertEquals(2, first.getChildCount());
        // Removing s1 from the live model should leave one layer node in the next snapshot.
        model.root.removeItem(s1);
        assertEquals(1, model.snapshot().finish().getChildCount());

        List<String> heard = new ArrayList<>();
        model.addListener(new TreeListener() {
            public void onNodeRemoved(NodeEvent e) { heard.add("removed"); }
            public void onSubtreeRemoved(NodeEvent e) { heard.add("subtree"); }
            public void onNodeAdded(NodeEvent e) { heard.add("added"); }
            public void onLoaded(NodeEvent e) { heard.add("loaded"); }
            public void onChanged(NodeEvent e) { heard.add("changed"); }
        });
        // every key of the event is a hidden (blank) string: only events that carry one value can be told
        EventData e = new EventData();
        e.put("", doc);
        // Expected mapping: refresh gives onLoaded, update gives onChanged, and onItemRemoved
        // gives onSubtreeRemoved.
        model.refresh(e);
        model.update(e);
        model.onItemRemoved(e);
        // With empty event data, no listener call is expected.
        model.onItemAdded(new EventData());
        assertEquals(List.of("loaded", "changed", "subtree"), heard);
    }
}

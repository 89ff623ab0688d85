/*
 * Runs the manual filter and isolate tools on a scene of two entities, one near the origin and one
 * far. Filtering selects what was given and isolates what lies in the filter region. Isolating
 * keeps entities near the target's centre. Outside manual mode, or without a target, no isolation
 * is made.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Point3;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ToolsTest {

    /**
     * Coordinates come in triples, one point each; a trailing partial triple would index past the
     * array.
     */
    static Entity at(double... xyz) {
        Entity e = new Entity();
        for (int i = 0; i < xyz.length; i += 3)
            e.getGeometry().add(new Point3(xyz[i], xyz[i + 1], xyz[i + 2]));
        return e;
    }

    final Entity near = at(1, 1, 1), far = at(9, 9, 9);
    final Document3 doc = new Document3(Path.of("scene"));

    /**
     * Each test gets its own instance, so the scene holds only near and far at the start.
     */
    ToolsTest() {
        doc.getScene().addAll(List.of(near, far));
    }

    /**
     * Bounds grown from corner (lo,lo,lo) to (hi,hi,hi).
     */
    static Bounds box(double lo, double hi) {
        Bounds b = new Bounds();
        b.add(new Point3(lo, lo, lo));
        b.add(new Point3(hi, hi, hi));
        return b;
    }

    @Test
    void manualFilterSelectsAndIsolatesTheFilterRegion() {
        Document4 filter = new Document4(IsolationRegion.create(box(0, 2), List.of(new Point3())));
        ManualFilterTool tool = new ManualFilterTool(new ViewSettings2(filter), null, LayoutMode.MANUAL, true, "f");
        // The selection is kept as given, while the isolation follows the filter region, which
        // holds near at (1,1,1) but not far.
        tool.applySelection(Set.of(far), doc, false);
        assertEquals(Set.of(far), tool.controller.getSelection());
        List<IsolationFilter> isolations = tool.controller.getIsolations().forDocument(doc);
        assertEquals(1, isolations.size());
        assertTrue(isolations.get(0).test(near));
        assertFalse(isolations.get(0).test(far));

        // The region from 20 to 30 contains neither entity, so no isolation is added.
        Document4 empty = new Document4(IsolationRegion.create(box(20, 30), List.of(new Point3())));
        ManualFilterTool none = new ManualFilterTool(new ViewSettings2(empty), null, LayoutMode.MANUAL, true, "f");
        none.applySelection(Set.of(near), doc, false);
        assertTrue(none.controller.getIsolations().forDocument(doc).isEmpty());
    }

    @Test
    void manualIsolateKeepsWhatLiesInHalfTheTargetBox() {
        // big spans 0 to 8 on each axis and mid sits at its centre.
        Entity big = at(0, 0, 0, 8, 8, 8), mid = at(4, 4, 4);
        doc.getScene().addAll(List.of(big, mid));
        ManualIsolateTool tool = new ManualIsolateTool(() -> big, null, LayoutMode.MANUAL, true, "i");
        tool.applySelection(Set.of(big), doc, true);
        IsolationFilter f = tool.controller.getIsolations().forDocument(doc).get(0);
        assertTrue(f.test(mid));
        // near at (1,1,1) lies within big's bounds but away from the centre, and is rejected.
        assertFalse(f.test(near));
        assertTrue(Bounds.isValid(big.getBounds()) && big.getBounds().contains(new Point3(0, 0, 0)));
    }

    @Test
    void toolsOutsideManualModeAndWithoutTargetDoNothing() {
        // AUTO layout mode makes the tool ignore the selection entirely.
        ManualIsolateTool auto = new ManualIsolateTool(() -> near, null, LayoutMode.AUTO, true, "i");
        auto.applySelection(Set.of(near), doc, false);
        assertTrue(auto.controller.getSelection().isEmpty());
        // With a null target the selection is still taken but no isolation is made.
        ManualIsolateTool noTarget = new ManualIsolateTool(() -> null, null, LayoutMode.MANUAL, true, "i");
        noTarget.applySelection(Set.of(near), doc, false);
        assertEquals(Set.of(near), noTarget.controller.getSelection());
        assertTrue(noTarget.controller.getIsolations().forDocument(doc).isEmpty());
        EmptyBranchHandler empty = new EmptyBranchHandler(null, null, LayoutMode.AUTO, false, "e");
        // The handler in AUTO mode refuses the capture source.
        assertFalse(empty.accept(new CaptureSource()));
    }
}

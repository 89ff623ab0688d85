/*
 * Tests rules that filter Candidate points against a node's region. A ModeRule keeps only points
 * inside the node's bounds (ISOLATE) or drops them (EXCLUDE), and NONE gives no predicate; a
 * FileSuffix matrix maps each point before the test. Rules store their setting in the node through
 * apply and read it back through toText. A TypeRule round-trips through a data stream and checks
 * its target against the models PatchManager holds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Matrix;
import geometry.Point3;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class FilterRuleTest {

    /**
     * The node's region is the unit box from (0,0,0) to (1,1,1); the candidate in at (0.5,0.5,0.5)
     * lies inside it, and out at x 2 lies outside.
     */
    static CompositeNode unitBoxNode() {
        CompositeNode node = new DialogLauncher.ItemProfile();
        Bounds box = new Bounds();
        box.add(new Point3(0, 0, 0));
        box.add(new Point3(1, 1, 1));
        node.setRegion(box);
        return node;
    }

    /**
     * A new Matrix leaves points where they are, so these tests check the candidates as given.
     */
    final FileSuffix identity = new FileSuffix(new Matrix());
    final Candidate in = new Candidate(0.5, 0.5, 0.5, 0), out = new Candidate(2, 0.5, 0.5, 0);

    @Test
    void modeRulesIsolateOrExcludeTheirNode() {
        CompositeNode node = unitBoxNode();
        Predicate<Candidate> iso = new ModeRule(node, identity, Isolation.ISOLATE).toPredicate();
        assertTrue(iso.test(in));
        assertFalse(iso.test(out));
        Predicate<Candidate> ex = new ModeRule(node, identity, Isolation.EXCLUDE).toPredicate();
        assertFalse(ex.test(in));
        assertTrue(ex.test(out));
        assertNull(new ModeRule(node, identity, Isolation.NONE).toPredicate());
        // A rule built on a RootNode without a mode accepts the outside point.
        assertTrue(new ModeRule(new RootNode(), identity).toPredicate().test(out));
    }

    @Test
    void scopedRulesMapPointsThroughTheScope() {
        Matrix shift = new Matrix();
        // The scope moves x by -2: out maps to x 0 inside the box, while in maps to x -1.5 outside
        // it.
        shift.m03 = -2;
        FileSuffix scope = new FileSuffix(shift);
        ModeRule rule = new ModeRule(unitBoxNode(), scope, Isolation.ISOLATE, 0.5f);
        assertTrue(rule.toPredicate().test(out));
        assertFalse(rule.toPredicate().test(in));
        Transform3 t = new Transform3();
        t.append(2, 0, 0);
        t.append(5, 0, 0);
        // A transform with two appended points passes accepts but not matches, so the two checks
        // differ.
        assertTrue(rule.accepts(t, null));
        assertFalse(rule.matches(t, null));
    }

    @Test
    void rulesStoreTheirBlockInTheNodeAndReadItBack() {
        CompositeNode node = unitBoxNode();
        // apply(true, true) writes EXCLUDE into the node; a new rule on the same node reads it
        // back through toText(false), and check then holds.
        new ModeRule(node, identity, Isolation.EXCLUDE).apply(true, true);
        ModeRule read = new ModeRule(node, identity);
        read.toText(false);
        assertEquals(Isolation.EXCLUDE, read.getMode());
        assertTrue(read.check());

        CompositeNode other = unitBoxNode();
        new FloatRule(other, identity, 2.5f).apply(true, false);
        FloatRule f = new FloatRule(other, identity);
        f.toText(false);
        assertEquals(2.5f, f.value);
        // A FloatRule on a root node has nothing stored, so its text is empty.
        assertEquals("", new FloatRule(new RootNode(), identity).toText(true));
    }

    @Test
    void aNodeRuleNeedsAnOpenDocument() {
        // AppContext2 made with null leaves no open document, so a rule built from just a node
        // throws NullPointerException.
        new AppContext2(null);
        assertThrows(NullPointerException.class, () -> new ModeRule(unitBoxNode()));
    }

    @Test
    void typeRulesCheckTheCurrentModelAndResolveByProvider() throws Exception {
        TypeRule rule = new TypeRule(new RootNode(), identity, Target.AS_IS);
        // The provider gives each model's own type; with it, typeAt(0) resolves to AS_IS and
        // typeAt(5) to NONE.
        PatchManager.getInstance().getProviders().add(r -> r.getType());
        assertEquals(Target.AS_IS, rule.typeAt(0));
        assertEquals(Target.NONE, rule.typeAt(5));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        rule.writeTo(new DataOutputStream(bytes));
        // Reading the written bytes back restores the AS_IS target.
        TypeRule back = new TypeRule(new RootNode(), identity, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(Target.AS_IS, back.getType());
        assertFalse(back.toPredicate().test(in));
        Document2 model = new Document2();
        // With one new model whose target is unset, check fails; setting that model to AS_IS makes
        // it pass.
        PatchManager.getInstance().modelsChanged(java.util.List.of(model), false);
        assertFalse(back.check());
        model.setTarget(Target.AS_IS);
        assertTrue(back.check());
    }
}

/*
 * Exercises PointPickPanel's pick tools. A button makes a tool the application's active tool, and
 * clicks on hit points build a direction. The callback logs which events fired, in order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Vector3;

class PointPickPanelTest {
    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    private PointPickPanel panel() {
        PointPickPanel p = new PointPickPanel(new Messages("dir"), false, false, FieldKind.POSITION3, ButtonState.ENABLED, null);
        p.setCallback(new PickCallback() {
            public void onReset() { calls.add("reset"); }
            public void onMove(Point3 pos) { calls.add("move"); }
            public void onTarget(PickTarget t) { calls.add("target"); }
            public void onPoint(Point3 pos) { calls.add("point"); }
        });
        return p;
    }

    private static JButton button(PointPickPanel p, int i) {
        // The panel's first three components come before its buttons, so button i is component 3 +
        // i.
        return (JButton) p.getComponent(3 + i);
    }

    @Test
    void twoClickedPointsGiveTheDirectionAndReverseTurnsIt() {
        PointPickPanel p = panel();
        button(p, 1).doClick();
        assertTrue(p.isToolActive());
        assertSame(p.tool, Application.getInstance().getActiveTool());
        assertTrue(p.onClick(new PickInput(new Point3(1, 1, 1))));
        assertTrue(p.handleMove(new PickInput(new Point3(1, 1, 3))));
        // The preview is the unit vector from (1,1,1) to (1,1,3): the difference (0,0,2)
        // normalised to (0,0,1).
        assertEquals(new Vector3(0, 0, 1), p.direction, "preview follows the mouse");
        assertTrue(p.onClick(new PickInput(new Point3(1, 4, 1))));
        assertEquals(new Vector3(0, 1, 0), p.direction);
        assertNull(Application.getInstance().getActiveTool());
        // The second click ends the tool and clears the active tool, after firing target, point
        // and move in that order.
        assertEquals(List.of("target", "point", "move"), calls);
        button(p, 3).doClick();
        assertEquals(new Vector3(0, -1, 0), p.direction);
        button(p, 0).doClick();
        assertEquals(new Vector3(), p.direction);
        assertFalse(p.isToolActive());
    }

    @Test
    void directionToolGivesAUnitDirection() {
        PointPickPanel p = panel();
        button(p, 2).doClick();
        p.onClick(new PickInput(new Point3(0, 0, 0)));
        p.onClick(new PickInput(new Point3(3, 0, 4)));
        assertEquals(0.6, p.direction.x, 1e-6);
        // From (0,0,0) to (3,0,4) the length is 5, which gives (0.6, 0, 0.8).
        assertEquals(0.8, p.direction.z, 1e-6);
    }

    @Test
    void clicksWithoutHitOrToolAreIgnored() {
        PointPickPanel p = panel();
        assertFalse(p.onClick(new PickInput(new Point3())), "no tool");
        button(p, 1).doClick();
        assertFalse(p.onClick(new PickInput(null)), "no hit");
        assertFalse(p.handleMove(new PickInput(new Point3())), "no first point yet");
        // Neither the refused click nor the refused move may have stored a point.
        assertEquals(0, p.tool.getPointCount());
        button(p, 2).doClick();
        assertTrue(Application.getInstance().getActiveTool() instanceof DirectionTool, "the new tool replaces the old");
    }
}

/*
 * Feeds TangentTask a Body and then a square shape through ToolEvents and reads the TangentLine
 * array it reports. A closed square against a sphere of radius 2 gives two chords on either side
 * of the centre. An open square is refused until a closed one arrives, and a sphere too small for
 * the axis gives no chord.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.ImperialUnitSource;
import geometry.Point3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TangentTaskTest {

    /**
     * JUnit makes a new instance per test, so the document, result list and task start fresh in
     * each test.
     */
    final DocumentServices doc = new DocumentServices("", null);
    final List<Object> results = new ArrayList<>();
    final TangentTask task = new TangentTask(List.of(), 0);

    /**
     * A 2 by 2 square in the z = 0 plane; the optional closing point must hold three values and,
     * when it repeats the first corner, closes the shape.
     */
    ShapeBase square(double... closing) {
        ShapeBase s = new ShapeBase(null, doc);
        List<Point3> pts = new ArrayList<>(List.of(new Point3(0, 0, 0), new Point3(2, 0, 0), new Point3(2, 2, 0), new Point3(0, 2, 0)));
        if (closing.length > 0)
            pts.add(new Point3(closing[0], closing[1], closing[2]));
        s.setPoints(pts);
        return s;
    }

    void run(double radius, ShapeBase shape) {
        // The callback records each result the tool reports and tells it the run succeeded.
        Application.getInstance().runTool(task, null, r -> { results.add(r); return ToolResult.SUCCESS; });
        // The first event supplies the body with its radius and color.
        task.handle(new ToolEvent(new Body(doc, "", new ImperialUnitSource(1, 1.5f, 5), radius, Color.RED)));
        // The second event supplies the shape that the chords are taken against.
        task.handle(new ToolEvent(shape));
    }

    @Test
    void twoChordsOnEitherSideOfTheSphereCentre() {
        run(2, square(0, 0, 0));
        assertTrue(task.isDone());
        TangentLine[] t = (TangentLine[]) results.get(0);
        assertEquals(2, t.length);
        assertEquals(2.5f, t[0].distance);
        assertEquals(1.5f, t[1].distance);
        // 3.75 is 2² − 0.5², so the half chord is √(radius² − 0.5²) ≈ 1.936.
        assertEquals(Math.sqrt(3.75), t[0].halfChord, 1e-6);
        assertArrayEquals(new float[] {1, 1.5f, 5.5f}, new float[] {t[0].center.x, t[0].center.y, t[0].center.z});
        assertArrayEquals(new float[] {1, 1.5f, 4.5f}, new float[] {t[1].center.x, t[1].center.y, t[1].center.z});
        assertEquals(-1, t[0].axis.z, 1e-9);
        assertEquals(1, t[1].axis.z, 1e-9);
        // The first point of the second chord lies one half chord below its centre height of 4.5.
        assertEquals(4.5 - Math.sqrt(3.75), t[1].getPoints().get(0).z, 1e-5);
    }

    @Test
    void openShapeIsRefusedAndASphereMissingTheAxisGivesNoChord() {
        run(2, square());
        assertFalse(task.isDone());
        // An open square is refused, so only the body has been taken.
        assertEquals(1, task.getPointCount());
        // Handing over a closed square on the same task then completes it.
        task.handle(new ToolEvent(square(0, 0, 0)));
        assertTrue(task.isDone());
        results.clear();
        // With radius 0.4, 0.4² − 0.5² is negative, matching the empty result.
        run(0.4, square(0, 0, 0));
        assertEquals(0, ((TangentLine[]) results.get(0)).length);
    }
}

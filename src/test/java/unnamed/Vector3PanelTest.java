/*
 * Checks that Vector3Panel round-trips a Point3 and tells its listeners the new value, and that a
 * null value becomes the zero vector.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Point3;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Vector3PanelTest {
    @Test
    void editsAVectorAndTellsTheListeners() {
        Vector3Panel panel = new Vector3Panel("Offset", false);
        List<Point3> seen = new ArrayList<>();
        panel.addListener(seen::add);
        panel.setValue(new Point3(1, 2.5, -3));
        assertEquals(new Point3(1, 2.5, -3), panel.getValue());
        // The last value a listener received should equal the vector that was set.
        assertEquals(new Point3(1, 2.5, -3), seen.get(seen.size() - 1));
        panel.setValue(null);
        assertEquals(new Point3(), panel.getValue());
    }
}

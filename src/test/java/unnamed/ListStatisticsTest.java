/*
 * Tests ListStatistics averages and deviations. A short array acts as a mask: 1 includes an entry
 * and 0 skips it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Vector3;

class ListStatisticsTest {

    @Test
    void averagesAndDeviations() {
        // The mean of (2,0,0) and (0,2,0) is (1,1,0). Normalised to unit length, both x and y
        // become sqrt(0.5).
        Vector3 v = ListStatistics.averageVector(List.of(new Vector3(2, 0, 0), new Vector3(0, 2, 0)));
        assertEquals(Math.sqrt(0.5), v.x, 1e-12);
        assertEquals(Math.sqrt(0.5), v.y, 1e-12);
        assertNull(ListStatistics.averageVector(List.of()));
        List<Point3> pts = List.of(new Point3(0, 0, 0), new Point3(2, 4, 6), new Point3(9, 9, 9));
        // The mask drops the third point, so the result is the mean of (0,0,0) and (2,4,6).
        assertEquals(new Point3(1, 2, 3), ListStatistics.computeStats(pts, new short[]{1, 1, 0}));
        // Unmasked mean: (0+2+9)/3, (0+4+9)/3 and (0+6+9)/3, which is 5.
        assertEquals(new Point3(11 / 3.0, 13 / 3.0, 5), ListStatistics.statsOf(pts));
        // A list holding no points yields null.
        assertNull(ListStatistics.statsOf(List.of("no vector")));
        // Only 1 and 3 count: their mean is 2, each deviation is 1, so the deviation is 1.
        assertEquals(1.0, ListStatistics.maskedStdDev(new double[]{1, 3, 100}, new short[]{1, 1, 0}), 1e-12);
        // Population deviation: the mean is 5, the squared deviations sum to 32, 32/8 is 4, and
        // its root is 2.
        assertEquals(2.0, ListStatistics.stdDev(new double[]{2, 4, 4, 4, 5, 5, 7, 9}), 1e-12);
    }
}

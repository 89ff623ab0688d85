/*
 * Tests NameParser: building keys and lookup names from a name and an index, reading the index out
 * of a name, and classifying an angle read from a ConfigMap against a range.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geometry.Point2;
import org.junit.jupiter.api.Test;

/** Feature name keys (their markers are hidden strings: blank, so keys are the name and the index). */
class NameParserTest {

    @Test
    void keysAndNamesCarryNameAndIndex() {
        // With index 3 and every flag false, the key is the name followed by the index.
        assertEquals("span3", NameParser.buildKey("span", 1, 3, false, false, false, false, false));
        // With index -1 the key is just the name.
        assertEquals("span", NameParser.buildKey("span", -1, -1, true, false, false, false, false));
        assertEquals("span3", NameParser.buildLookupName("span", -1, 3));
        // The digits inside the name are read as its index.
        assertEquals(7, new NameParser("a7b").index);
    }

    @Test
    void anglesAreClassifiedAgainstTheRange() {
        ConfigMap values = new ConfigMap();
        values.put("tilt", 0.3);
        values.put("axis", 6.5);
        Point2 range = new Point2(-0.5, 0.5);
        // 0.3 lies within -0.5 to 0.5 and gives 1. A missing key or a null map gives -1. 6.5 lies
        // outside the range and gives 0.
        assertEquals(1, NameParser.classifyAngle(values, "tilt", -1, -1, range));
        assertEquals(-1, NameParser.classifyAngle(values, "roll", -1, -1, range));
        assertEquals(-1, NameParser.classifyAngle(null, "tilt", -1, -1, range));
        assertEquals(0, NameParser.classifyAngle(values, "axis", -1, -1, range));
        // an orientation: 6.5 rad is the same axis as 6.5 - 2 pi
        ItemUtils.symmetricKeys.add("axis");
        try {
            // Once axis is registered as symmetric, 6.5 minus 2π is about 0.217, which falls
            // inside the range and gives 1.
            assertEquals(1, NameParser.classifyAngle(values, "axis", -1, -1, range));
        } finally {
            // The key is removed in finally so the shared set does not leak into other tests.
            ItemUtils.symmetricKeys.remove("axis");
        }
    }
}

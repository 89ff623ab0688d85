/*
 * Checks that a CustomCursor wraps a predefined AWT cursor by its type, and builds a named custom
 * cursor from an image resource. A null image gives no cursor and an empty name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Point;

import org.junit.jupiter.api.Test;

class CustomCursorTest {
    @Test
    void makesCursorsFromTypesAndImages() {
        assertEquals(Cursor.HAND_CURSOR, new CustomCursor(Cursor.HAND_CURSOR).getCursor().getType());
        // Needs /icon.png on the test class path; the hotspot is (1,1).
        CustomCursor pen = new CustomCursor(getClass().getResource("/icon.png"), new Point(1, 1), "pen");
        assertEquals(Cursor.CUSTOM_CURSOR, pen.getCursor().getType());
        assertEquals("pen", pen.getName());
        // The cast picks the constructor that takes an Image.
        CustomCursor none = new CustomCursor((java.awt.Image) null, new Point(), "none");
        assertNull(none.getCursor());
        assertEquals("", none.getName());
    }
}

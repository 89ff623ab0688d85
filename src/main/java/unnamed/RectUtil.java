/*
 * Builds a double-precision Rectangle2D from an integer position and size.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

/** Rectangle helpers. */
public final class RectUtil {
    private RectUtil() {
    }

    public static Rectangle2D create(int x, int y, int width, int height) {
        return new Rectangle2D.Double(x, y, width, height);
    }
}

/*
 * An immutable pair of integer pixel coordinates, x and y.
 */
package geometry;

/** A pixel position. */
public class PixelPoint {

    public final int x, y;

    public PixelPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

package geometry;

/** A point in the plane, in float precision. */
public class Point2f extends org.jogamp.vecmath.Point2f {

    public Point2f(float x, float y) {
        super(x, y);
    }

    public Point2f() {
    }

    public Point2f(Point2f p) {
        super(p);
    }
}

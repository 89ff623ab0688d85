package geometry;

import org.jogamp.vecmath.Point2d;

/** A point in the plane. */
public class Point2 extends Point2d {

    public Point2(double x, double y) {
        super(x, y);
    }
}

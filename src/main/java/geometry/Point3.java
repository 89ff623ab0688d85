/*
 * A double-precision Point3d with constructors from coordinates, float or double tuples, or an
 * array.
 */
package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in space. */
public class Point3 extends Point3d {

    public Point3() {
    }

    public Point3(double x, double y, double z) {
        super(x, y, z);
    }

    public Point3(Tuple3f t) {
        super(t);
    }

    public Point3(Tuple3d t) {
        super(t);
    }

    /** The point (p[0], p[1], p[2]). */
    public Point3(double[] p) {
        // Reads the first three elements; a shorter array fails with an index exception.
        super(p);
    }
}

/*
 * A double-precision 3D point built from its x, y and z coordinates.
 */
package math3d;

import org.jogamp.vecmath.Point3d;

/** A 3D point. */
public class Point3 extends Point3d {
    public Point3(double x, double y, double z) {
        super(x, y, z);
    }
}

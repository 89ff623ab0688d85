/*
 * A double-precision 3D vector, made either at zero or from x, y and z.
 */
package math3d;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector. */
public class Vector3 extends Vector3d {
    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }
}

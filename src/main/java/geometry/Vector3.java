/*
 * A Vector3d built from three doubles, a float or double tuple, or as the zero vector by default.
 */
package geometry;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A direction or offset in space. */
public class Vector3 extends Vector3d {

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(Tuple3f t) {
        super(t);
    }

    public Vector3() {
    }

    public Vector3(org.jogamp.vecmath.Tuple3d t) {
        super(t);
    }
}

package c;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector (double). */
public class w extends Vector3d {
    public w() {
    }

    public w(double x, double y, double z) {
        super(x, y, z);
    }

    public w(org.jogamp.vecmath.Tuple3d t) {
        super(t);
    }
}

package c;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A 3D point (double). */
public class x extends Point3d {
    public x() {
    }

    public x(Tuple3d t) {
        super(t);
    }
}

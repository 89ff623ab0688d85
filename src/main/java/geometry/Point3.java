package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in space. */
public class Point3 extends Point3d {

    public Point3(Tuple3f t) {
        super(t);
    }

    public Point3(Tuple3d t) {
        super(t);
    }
}

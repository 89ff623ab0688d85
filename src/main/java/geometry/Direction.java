package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3f;

/** A direction in space, in float precision. */
public class Direction extends Vector3f {

    public Direction() {
    }

    public Direction(float x, float y, float z) {
        super(x, y, z);
    }

    public Direction(Tuple3d t) {
        super(t);
    }
}

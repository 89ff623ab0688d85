package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** Value types of the scene configuration. */
public final class Config {
    private Config() {
    }

    /** A direction in the scene. */
    public static class Vector3 extends Vector3d {
        public Vector3(Tuple3d t) {
            super(t);
        }
    }
}

package unnamed;

import geometry.Matrix4;
import geometry.Point3;
import geometry.Vector3;
import org.jogamp.vecmath.AxisAngle4d;

/** Matrix and angle helpers. */
public final class Matrices {

    private Matrices() {
    }

    /** The unit direction of longitude lon and latitude lat (z up) into out. */
    public static void fromSpherical(double lon, double lat, Point3 out) {
        out.set(Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat));
    }

    /**
     * The rotation by angle about axis, then the move by translation; up and forward (y and z of the frame rotated)
     * must stay square to each other and are not used otherwise.
     */
    public static Matrix4 rotation(Vector3 translation, double angle, Vector3 axis, Vector3 up, Vector3 forward) {
        Matrix4 m = new Matrix4();
        m.set(new AxisAngle4d(axis, angle));
        m.setTranslation(translation);
        return m;
    }
}

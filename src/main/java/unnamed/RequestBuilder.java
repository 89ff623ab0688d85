package unnamed;

import java.util.Locale;

import org.jogamp.vecmath.Matrix4d;

import geometry.Matrix;
import geometry.Point3;

/** Applies and describes transforms. */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    /** p mapped by m, as a new point. */
    public static Point3 transform(Point3 p, Matrix m) {
        Point3 r = new Point3(p);
        new Matrix4d(m).transform(r);
        return r;
    }

    /** The pose's position and, if asked, its rotation as x-y-z Euler angles in degrees or radians. */
    public static String describe(Profile pose, boolean withAngles, boolean radians) {
        Matrix m = pose.matrix;
        String text = String.format(Locale.US, "%.3f %.3f %.3f", m.m03, m.m13, m.m23);
        if (withAngles) {
            double[] a = {Math.atan2(m.m21, m.m22), Math.asin(-m.m20), Math.atan2(m.m10, m.m00)};
            for (double v : a) {
                text += String.format(Locale.US, " %.3f", radians ? v : Math.toDegrees(v));
            }
        }
        return text;
    }
}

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

    private static int counter;

    /** A counter kept for the callers; they go on either way. */
    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    /** p with negative zeros made zeros, so equal points also hash alike. */
    public static geometry.ImperialUnitSource normalize(geometry.ImperialUnitSource p) {
        return new geometry.ImperialUnitSource(p.x + 0f, p.y + 0f, p.z + 0f);
    }

    /** Makes zero the components of v that are rounding noise (below 1e-9 of its length). */
    public static void adjust(geometry.Vector3 v) {
        double eps = v.length() * 1e-9;
        v.x = Math.abs(v.x) < eps ? 0 : v.x;
        v.y = Math.abs(v.y) < eps ? 0 : v.y;
        v.z = Math.abs(v.z) < eps ? 0 : v.z;
    }

    /** A world point's place on the horizontal plane, as homogeneous (x, z, 1). */
    public static Point3 toPlane(Point3 p) {
        return new Point3(p.x, p.z, 1.);
    }

    /** The world point (x, 0, y) of a plane place (x, y, 1). */
    public static Point3 fromPlane(Point3 p) {
        return new Point3(p.x, 0., p.y);
    }

    /**
     * The transform a transform dialog asks for: scale, then from system source to system target, then the offset:
     * result - input if custom, else position - input.
     */
    public static Matrix build(boolean custom, Point3 position, geometry.Vector3 result, geometry.Vector3 input,
            geometry.Vector3 scale, DocumentServices doc, CoordinateSystem target, CoordinateSystem source) {
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        if (target != null && source != null) {
            m.invert(target.getMatrix());
            m.mul(source.getMatrix());
        }
        Matrix4d s = new Matrix4d();
        s.setIdentity();
        s.m00 = scale.x;
        s.m11 = scale.y;
        s.m22 = scale.z;
        m.mul(s);
        org.jogamp.vecmath.Vector3d t = new org.jogamp.vecmath.Vector3d(custom ? result : position);
        t.sub(input);
        m.m03 += t.x;
        m.m13 += t.y;
        m.m23 += t.z;
        Matrix r = new Matrix();
        r.set(m);
        return r;
    }

    /** A new pose with the rotation of m, to be given its translation. */
    public static geometry.Matrix4 build(geometry.Matrix4 m) {
        return new geometry.Matrix4(m);
    }

    /** A position typed in the display unit ({@link LengthUnit#PIVOT}), in metres. */
    public static geometry.Vector3 fromDisplay(double x, double y, double z) {
        geometry.Vector3 v = new geometry.Vector3(x, y, z);
        v.scale(LengthUnit.PIVOT.getFactor());
        return v;
    }

    /** A position in metres, in the display unit. */
    public static geometry.Vector3 toDisplay(double x, double y, double z) {
        geometry.Vector3 v = new geometry.Vector3(x, y, z);
        v.scale(1 / LengthUnit.PIVOT.getFactor());
        return v;
    }
}

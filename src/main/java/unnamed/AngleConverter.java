package unnamed;

import org.jogamp.vecmath.Matrix4f;

import geometry.Matrix;

/** Transform products. */
public final class AngleConverter {

    private AngleConverter() {
    }

    /** The product of the transforms (matrices or profiles), left to right. */
    public static Matrix combine(Object... parts) {
        Matrix r = new Matrix();
        for (Object part : parts) {
            r.mul(part instanceof Profile ? ((Profile) part).matrix : (Matrix4f) part);
        }
        return r;
    }

    public static Matrix multiply(Matrix... matrices) {
        return combine((Object[]) matrices);
    }

    /** The inverse of m, as a new matrix. */
    public static geometry.Matrix3 invert3(geometry.Matrix3 m) {
        geometry.Matrix3 r = new geometry.Matrix3();
        r.invert(m);
        return r;
    }

    /** The inverse of m, as a new matrix. */
    public static geometry.Matrix4 invert4(geometry.Matrix4 m) {
        geometry.Matrix4 r = new geometry.Matrix4();
        r.invert(m);
        return r;
    }

    /** The product of the matrices, left to right. */
    public static geometry.Matrix4 combine(geometry.Matrix4... parts) {
        geometry.Matrix4 r = new geometry.Matrix4();
        r.setIdentity();
        for (geometry.Matrix4 part : parts) {
            r.mul(part);
        }
        return r;
    }

    public static geometry.Matrix4 identity() {
        geometry.Matrix4 m = new geometry.Matrix4();
        m.setIdentity();
        return m;
    }

    /** Sets p to the translation of m. */
    public static void copy(geometry.Point3 p, geometry.Matrix4 m) {
        p.set(m.m03, m.m13, m.m23);
    }

    /** The rotation of m as x-y-z Euler angles (radians). */
    public static double[] toAngles(org.jogamp.vecmath.Matrix4d m) {
        return new double[] {Math.atan2(m.m21, m.m22), Math.asin(-m.m20), Math.atan2(m.m10, m.m00)};
    }

    /**
     * A rotation by angle (radians) about axis (ax, ay, az) through the centre (cx, cy, cz) moved by the pivot
     * (px, py, pz), followed by the translation (tx, ty, tz).
     */
    public static math3d.Matrix4 buildMatrix(double tx, double ty, double tz, double angle, double cx, double cy,
            double cz, double px, double py, double pz, double ax, double ay, double az) {
        math3d.Matrix4 m = new math3d.Matrix4(), r = new math3d.Matrix4();
        m.setIdentity();
        m.setTranslation(new org.jogamp.vecmath.Vector3d(tx + cx + px, ty + cy + py, tz + cz + pz));
        r.set(new org.jogamp.vecmath.AxisAngle4d(ax, ay, az, angle));
        m.mul(r);
        r.setIdentity();
        r.setTranslation(new org.jogamp.vecmath.Vector3d(-cx - px, -cy - py, -cz - pz));
        m.mul(r);
        return m;
    }
}

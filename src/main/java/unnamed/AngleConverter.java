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
}

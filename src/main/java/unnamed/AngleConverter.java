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
}

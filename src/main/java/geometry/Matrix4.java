package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 matrix; a new one is all zeros. */
public class Matrix4 extends Matrix4d {

    public Matrix4() {
    }

    public Matrix4(org.jogamp.vecmath.Matrix4f m) {
        super(m);
    }

    public Matrix4(Matrix4d m) {
        super(m);
    }
}

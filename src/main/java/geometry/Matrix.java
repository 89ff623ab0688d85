package geometry;

import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform matrix. */
public class Matrix extends Matrix4f {

    /** The identity. */
    public Matrix() {
        setIdentity();
    }

    public Matrix(Matrix4f m) {
        super(m);
    }
}

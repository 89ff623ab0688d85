package math3d;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform that can be copied. */
public class Matrix4 extends Matrix4d {
    public Matrix4() {
    }

    public Matrix4(Matrix4d m) {
        super(m);
    }
}

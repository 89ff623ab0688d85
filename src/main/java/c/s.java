package c;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 float transform. */
public class s extends Matrix4f {
    public s() {
    }

    public s(Matrix4d m) {
        super(m);
    }
}

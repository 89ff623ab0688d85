package c;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 double transform. */
public class r extends Matrix4d {
    public r() {
    }

    public r(org.jogamp.vecmath.Matrix4f m) {
        super(m);
    }
}

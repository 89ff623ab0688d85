package geometry;

import org.jogamp.vecmath.Vector4d;

/** Four values (x, y, z, w) that a 4x4 matrix transforms. */
public class Quad extends Vector4d {

    public Quad(double x, double y, double z, double w) {
        super(x, y, z, w);
    }

    public Quad(Quad q) {
        super(q);
    }
}

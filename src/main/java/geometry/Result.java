package geometry;

import org.jogamp.vecmath.Tuple4d;

/** Four numbers: a box as x, y (one corner) and z, w (the other). */
public class Result extends Tuple4d {

    public Result(double x, double y, double z, double w) {
        super(x, y, z, w);
    }
}

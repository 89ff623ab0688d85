package geometry;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix (a 2D homogeneous transform); a new one is all zeros. */
public class Matrix3 extends Matrix3d {
}

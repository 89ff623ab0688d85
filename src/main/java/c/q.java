package c;

import org.jogamp.vecmath.Matrix3f;

/** A 3x3 float matrix (a rotation and scale). */
public class q extends Matrix3f {
}

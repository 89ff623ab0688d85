package math3d;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform. */
public class Matrix extends Matrix4d {
}

package c;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 double transform. */
public class r extends Matrix4d {
}

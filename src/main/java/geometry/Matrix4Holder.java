package geometry;

import org.jogamp.vecmath.Matrix4d;

/** Holds a 4x4 double matrix. */
public class Matrix4Holder extends Matrix4d {
	private static final long serialVersionUID = 1L;
}

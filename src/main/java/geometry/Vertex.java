package geometry;

import org.jogamp.vecmath.Point3f;

/** A vertex of a mesh. */
public class Vertex extends Point3f {
}

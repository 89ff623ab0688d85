/*
 * A Point3f built from three floats, a float tuple or a double tuple, adding no behaviour of its
 * own.
 */
package geometry;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point of a document, in float precision. */
public class ImperialUnitSource extends Point3f {

    public ImperialUnitSource(float x, float y, float z) {
        super(x, y, z);
    }

    public ImperialUnitSource(Tuple3f t) {
        super(t);
    }

    public ImperialUnitSource() {
    }

    /**
     * Casts each double to float, losing extra precision.
     */
    public ImperialUnitSource(Tuple3d t) {
        super((float) t.x, (float) t.y, (float) t.z);
    }
}

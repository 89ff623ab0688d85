package geometry;

import org.jogamp.vecmath.Vector2f;

/** A 2D rotation given as (cos, sin). */
public class Transform extends Vector2f {

    public Transform(float x, float y) {
        super(x, y);
    }

    public Transform(Transform t) {
        super(t);
    }
}

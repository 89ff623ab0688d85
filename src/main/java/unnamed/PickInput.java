package unnamed;

import geometry.Point3;

/** What the mouse is over in the 3D view: the hit under it, or none. */
public class PickInput {

    /** A point of the scene under the mouse. */
    public static class Hit {
        private final Point3 point;

        public Hit(Point3 point) {
            this.point = point;
        }

        public Point3 getPoint() {
            return point;
        }
    }

    private final Hit hit;

    /** The input over point (null: over nothing). */
    public PickInput(Point3 point) {
        hit = point == null ? null : new Hit(point);
    }

    public Hit getHit() {
        return hit;
    }
}

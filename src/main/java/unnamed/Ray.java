package unnamed;

import geometry.Point2;
import geometry.Point3;

/** A mouse drag in the 3D view: the world points (on the view plane) under its start and its current position. */
public class Ray {

    private final Point3 start, end;

    public Ray(ShapeStyle style, Point2 current, Point2 start, LengthUnit units) {
        this.start = style.fromScreen(start.x, start.y);
        this.end = style.fromScreen(current.x, current.y);
    }

    public Point3 start() {
        return start;
    }

    public Point3 end() {
        return end;
    }
}

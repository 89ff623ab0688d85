package unnamed;

import geometry.Point3;

import java.util.List;

/** A box of space that entities are isolated in. */
public class IsolationRegion {

    private final Bounds box;

    private IsolationRegion(Bounds box) {
        this.box = new Bounds(box);
    }

    /** The region of the box around a shape; null if the box is not valid or the shape has no points. */
    public static IsolationRegion create(Bounds box, List<Point3> shape) {
        return Bounds.isValid(box) && shape != null && !shape.isEmpty() ? new IsolationRegion(box) : null;
    }

    /** Whether the entity lies in the region: any of its points (partly), else all of them. */
    public boolean contains(Entity e, boolean partly) {
        List<Point3> points = e.getGeometry();
        if (points.isEmpty()) return false;
        for (Point3 p : points)
            if (box.contains(p) == partly) return partly;
        return !partly;
    }
}

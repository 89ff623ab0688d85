package unnamed;

import geometry.Point3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A placement given by its points, in the order appended. */
public class Transform3 implements Iterable<Point3> {

    private final List<Point3> points = new ArrayList<>();

    public void append(double x, double y, double z) {
        points.add(new Point3(x, y, z));
    }

    @Override
    public Iterator<Point3> iterator() {
        return points.iterator();
    }

    /** The first point (the origin if there is none). */
    public math3d.Point3 getPosition() {
        Point3 p = points.isEmpty() ? new Point3(0, 0, 0) : points.get(0);
        return new math3d.Point3(p.x, p.y, p.z);
    }

    /** The distance from the position to (x, y, z). */
    public double distanceTo(double x, double y, double z) {
        return getPosition().distance(new org.jogamp.vecmath.Point3d(x, y, z));
    }
}

package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** A rectangle in space given by three corners: p0, p1 and p2 (p1 between the two sides). */
public class RectangleShape implements BoundaryShape {

    private final Point3d p0;
    private final Vector3d u, v;

    public RectangleShape(float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2) {
        p0 = new Point3d(x0, y0, z0);
        u = new Vector3d(x1 - x0, y1 - y0, z1 - z0);
        v = new Vector3d(x2 - x1, y2 - y1, z2 - z1);
    }

    public boolean isValid() {
        return u.length() > 0 && v.length() > 0;
    }

    /** The distance from (x, y, z) to the nearest point of the rectangle. */
    public double distance(double x, double y, double z) {
        Vector3d d = new Vector3d(x - p0.x, y - p0.y, z - p0.z);
        double s = Math.max(0, Math.min(1, d.dot(u) / u.lengthSquared()));
        double t = Math.max(0, Math.min(1, d.dot(v) / v.lengthSquared()));
        Point3d q = new Point3d(p0);
        q.scaleAdd(s, u, q);
        q.scaleAdd(t, v, q);
        return q.distance(new Point3d(x, y, z));
    }

    /** Whether a corner lies in bounds. */
    public boolean intersects(Bounds bounds) {
        for (int i = 0; i < 4; i++) {
            Point3d c = new Point3d(p0);
            if (i == 1 || i == 2)
                c.add(u);
            if (i >= 2)
                c.add(v);
            if (bounds.contains(c))
                return true;
        }
        return false;
    }
}

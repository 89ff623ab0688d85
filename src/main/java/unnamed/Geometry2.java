package unnamed;

import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Point3;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Geometry helpers. */
public final class Geometry2 {

    private Geometry2() {
    }

    /** v rounded to three decimals (millimetres for metres). */
    public static double roundTo(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** The unit direction from a to b. */
    public static Direction direction(Tuple3f a, Tuple3f b) {
        Direction d = new Direction(0, 0, 0);
        d.sub(b, a);
        d.normalize();
        return d;
    }

    /** p moved by x along dir. */
    public static ImperialUnitSource pointAlong(Tuple3f p, Direction dir, double x) {
        ImperialUnitSource q = new ImperialUnitSource(p);
        q.scaleAdd((float) x, dir, q);
        return q;
    }

    public static double distance(Tuple3f a, Tuple3d b) {
        return distance(new Point3(a), b);
    }

    public static double distance(Tuple3d a, Tuple3d b) {
        return new Point3(a).distance(new Point3(b));
    }

    /** b - a. */
    public static Vector3 vectorBetween(Tuple3d a, Tuple3d b) {
        return new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
    }

    public static Point3 midpoint(Tuple3d a, Tuple3d b) {
        Point3 m = new Point3();
        m.interpolate(a, b, 0.5);
        return m;
    }

    /** The vertical: +y. */
    public static Vector3 upVector() {
        return new Vector3(0, 1, 0);
    }

    /** A copy of d scaled by s. */
    public static Direction scaled(Direction d, float s) {
        Direction r = new Direction(0, 0, 0);
        r.scale(s, d);
        return r;
    }

    /**
     * The distance between the line through p with direction u and the line through q with direction v; the point of
     * the first line nearest the second goes to nearest.
     */
    public static double lineDistance(double px, double py, double pz, double ux, double uy, double uz,
            double qx, double qy, double qz, double vx, double vy, double vz, Point3 nearest) {
        Vector3 u = new Vector3(ux, uy, uz), v = new Vector3(vx, vy, vz), w = new Vector3(px - qx, py - qy, pz - qz);
        double a = u.dot(u), b = u.dot(v), c = v.dot(v), d = u.dot(w), e = v.dot(w), den = a * c - b * b;
        // parallel lines: any point of the first will do, take p's foot
        double s = den < 1e-12 * a * c ? 0 : (b * e - c * d) / den;
        double t = den < 1e-12 * a * c ? e / c : (a * e - b * d) / den;
        nearest.set(px + s * ux, py + s * uy, pz + s * uz);
        return Math.sqrt(Math.pow(w.x + s * ux - t * vx, 2) + Math.pow(w.y + s * uy - t * vy, 2) + Math.pow(w.z + s * uz - t * vz, 2));
    }

    /** a + b. */
    public static Point3 sum(Tuple3d a, Tuple3d b) {
        return new Point3(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    /** Where the line through q along d meets the plane through p with normal n (q itself if they are parallel). */
    public static Point3 intersectLine(Tuple3d p, Tuple3d n, Tuple3f q, Tuple3d d) {
        Point3 r = new Point3(q);
        Vector3 nv = new Vector3(n.x, n.y, n.z), dv = new Vector3(d.x, d.y, d.z);
        double den = nv.dot(dv);
        if (Math.abs(den) > 1e-12)
            r.scaleAdd(nv.dot(vectorBetween(r, p)) / den, dv, r);
        return r;
    }

    public static Vector3 cross(Vector3 a, Vector3 b) {
        Vector3 c = new Vector3();
        c.cross(a, b);
        return c;
    }

    public static float dot(Tuple3f a, Tuple3f b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static ImperialUnitSource vertexMidpoint(Tuple3f a, Tuple3f b) {
        return new ImperialUnitSource((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
    }

    public static double vertexDistance(ImperialUnitSource a, ImperialUnitSource b) {
        return a.distance(b);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    /** The centre that rotations turn about: the origin. */
    public static math3d.Vector3 getCenter() {
        return new math3d.Vector3();
    }
}

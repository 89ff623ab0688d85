package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** An axis-aligned box; a new one is empty (not valid) until points are added. */
public class Bounds {

    final Point3d lo = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    final Point3d hi = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

    public Bounds() {
    }

    public Bounds(Bounds other) {
        lo.set(other.lo);
        hi.set(other.hi);
    }

    /** Grows the box to hold p. */
    public void add(Tuple3d p) {
        lo.set(Math.min(lo.x, p.x), Math.min(lo.y, p.y), Math.min(lo.z, p.z));
        hi.set(Math.max(hi.x, p.x), Math.max(hi.y, p.y), Math.max(hi.z, p.z));
    }

    /** Whether b is a box that holds at least one point. */
    public static boolean isValid(Bounds b) {
        return b != null && b.lo.x <= b.hi.x && b.lo.y <= b.hi.y && b.lo.z <= b.hi.z;
    }

    /** Scales the box by f about its centre. */
    public void scale(double f) {
        Point3d c = new Point3d();
        c.interpolate(lo, hi, 0.5);
        lo.interpolate(c, lo, f);
        hi.interpolate(c, hi, f);
    }

    public boolean contains(Tuple3d p) {
        return p.x >= lo.x && p.x <= hi.x && p.y >= lo.y && p.y <= hi.y && p.z >= lo.z && p.z <= hi.z;
    }

    private FrameMatrix frame;

    /** An empty box in frame's coordinates: points added as lists are taken into them. */
    public Bounds(FrameMatrix frame) {
        this.frame = frame;
    }

    /** Grows the box to hold the world points pts (in the box's frame if it has one). */
    public void add(java.util.List<geometry.ImperialUnitSource> pts) {
        for (geometry.ImperialUnitSource p : pts)
            add(frame == null ? new geometry.Point3(p) : frame.toLocal(new geometry.Point3(p)));
    }

    public boolean hasPoints() {
        return isValid(this);
    }

    public double halfWidth() {
        return (hi.x - lo.x) / 2;
    }

    public double halfDepth() {
        return (hi.y - lo.y) / 2;
    }

    public Point3d min() {
        return lo;
    }

    public Point3d max() {
        return hi;
    }

    /** The box, in frame's coordinates, of the w × h rectangle of local. */
    public static Bounds of(FrameMatrix local, FrameMatrix frame, double w, double h) {
        Bounds b = new Bounds(frame);
        if (local != null)
            b.add(local.corners(0, 0, 0, w, h));
        return b;
    }

    public static boolean isUsable(Bounds b) {
        return isValid(b);
    }
}

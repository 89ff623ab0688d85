package unnamed;

import geometry.Direction;
import geometry.ImperialUnitSource;
import geometry.Point3;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A view frame: an origin and unit axes, x to the right, y up and z towards the viewer. */
public class FrameMatrix {

    final Point3d origin = new Point3d();
    final Vector3d x = new Vector3d(1, 0, 0), y = new Vector3d(0, 1, 0), z = new Vector3d(0, 0, 1);

    public void setOrigin(Tuple3d origin) {
        this.origin.set(origin);
    }

    /** Looks along dir, y as near to up as it can be; the flags mirror the x or the y axis. */
    public void setView(Tuple3d dir, Tuple3d up, boolean mirrorX, boolean mirrorY) {
        z.negate(dir);
        z.normalize();
        x.cross(new Vector3d(up), z);
        x.normalize();
        y.cross(z, x);
        if (mirrorX)
            x.negate();
        if (mirrorY)
            y.negate();
    }

    /** p's coordinate along x, from the origin. */
    public double projectX(Point3 p) {
        return (p.x - origin.x) * x.x + (p.y - origin.y) * x.y + (p.z - origin.z) * x.z;
    }

    public double projectY(Point3 p) {
        return (p.x - origin.x) * y.x + (p.y - origin.y) * y.y + (p.z - origin.z) * y.z;
    }

    public void setOrigin(Tuple3f origin) {
        this.origin.set(origin.x, origin.y, origin.z);
    }

    /** x along a, y along b made square to x, z = x × y; the flags say whether a and b need making unit length. */
    public void setAxes(Tuple3d a, Tuple3d b, boolean normalizeX, boolean normalizeY) {
        x.set(a);
        if (normalizeX)
            x.normalize();
        y.scaleAdd(-x.dot(new Vector3d(b)), x, new Vector3d(b));
        if (normalizeY)
            y.normalize();
        z.cross(x, y);
    }

    public void setAxes(Tuple3f a, Tuple3f b, boolean normalizeX, boolean normalizeY) {
        setAxes(new Vector3d(a), new Vector3d(b), normalizeX, normalizeY);
    }

    /** Takes the origin and axes of f. */
    public void applyFrame(FrameMatrix f) {
        origin.set(f.origin);
        x.set(f.x);
        y.set(f.y);
        z.set(f.z);
    }

    public Point3 origin() {
        return new Point3(origin);
    }

    public Point3 center() {
        return origin();
    }

    public Direction xAxis() {
        return new Direction(x);
    }

    public Direction yAxis() {
        return new Direction(y);
    }

    public Direction zAxis() {
        return new Direction(z);
    }

    public Vector3 normal() {
        return new Vector3(z.x, z.y, z.z);
    }

    /** The world vector of local components (a, b, c). */
    public Vector3 toWorldVector(double a, double b, double c) {
        return new Vector3(a * x.x + b * y.x + c * z.x, a * x.y + b * y.y + c * z.y, a * x.z + b * y.z + c * z.z);
    }

    /** The world point at local (a, b, c). */
    public Point3 toWorld(double a, double b, double c) {
        Point3 p = new Point3(origin);
        p.add(toWorldVector(a, b, c));
        return p;
    }

    /** The local coordinates of world point p. */
    public Point3 toLocal(Tuple3d p) {
        Vector3d d = new Vector3d(p);
        d.sub(origin);
        return new Point3(d.dot(x), d.dot(y), d.dot(z));
    }

    public ImperialUnitSource toLocalVertex(ImperialUnitSource w) {
        return new ImperialUnitSource(toLocal(new Point3(w)));
    }

    /** The length of world vector (a, b, c) as seen in the frame's plane (its local x and y parts). */
    public double localLength(double a, double b, double c) {
        Vector3d v = new Vector3d(a, b, c);
        return Math.hypot(v.dot(x), v.dot(y));
    }

    /** How far world point (a, b, c) lies from the frame's xy plane. */
    public double distanceFromPlane(double a, double b, double c) {
        return Math.abs(toLocal(new Point3(a, b, c)).z);
    }

    /** Whether f has the same origin (within originTol) and axes (within axisTol radians). */
    public boolean matches(FrameMatrix f, double originTol, double axisTol) {
        return origin.distance(f.origin) <= originTol && x.angle(f.x) <= axisTol && y.angle(f.y) <= axisTol;
    }

    /** The corners of the w × h rectangle centred at local (a, b, c) in the frame's plane, counter-clockwise. */
    public List<ImperialUnitSource> corners(double a, double b, double c, double w, double h) {
        List<ImperialUnitSource> list = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            list.add(new ImperialUnitSource(toWorld(a + (i == 1 || i == 2 ? w : -w) / 2, b + (i < 2 ? -h : h) / 2, c)));
        return list;
    }

    public Vector3d getXAxis() {
        return new Vector3d(x);
    }

    public Vector3d getYAxis() {
        return new Vector3d(y);
    }

    public Vector3d getZAxis() {
        return new Vector3d(z);
    }
}

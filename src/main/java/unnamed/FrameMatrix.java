package unnamed;

import geometry.Point3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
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
}

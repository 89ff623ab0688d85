package unnamed;

import java.util.List;

import geometry.Point3;
import geometry.Vector3;

/** The plane that fits a set of points best (least squares). */
public class Intersection {

    /** The root mean square distance of the points from the plane. */
    public double distance;
    /** The centroid of the points, on the plane. */
    public Point3 point;
    /** The unit normal of the plane. */
    public Vector3 normal;

    /**
     * Fits a plane to points; up turns the normal to +z (or +y for a vertical plane). Fewer than 3 points give no
     * plane: an infinite distance.
     */
    public static Intersection intersect(List<Point3> points, Settings3 solver, boolean up) {
        Intersection r = new Intersection();
        r.point = new Point3();
        r.normal = new Vector3(0, 0, 1);
        int n = points.size();
        if (n < 3) {
            r.distance = Double.POSITIVE_INFINITY;
            return r;
        }
        for (Point3 p : points)
            r.point.add(p);
        r.point.scale(1.0 / n);
        double[][] c = new double[3][3];
        for (Point3 p : points) {
            double[] d = {p.x - r.point.x, p.y - r.point.y, p.z - r.point.z};
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    c[i][j] += d[i] * d[j];
        }
        // the normal is the eigenvector of the smallest eigenvalue: the largest of (trace - c)
        double tr = c[0][0] + c[1][1] + c[2][2] + 1e-12;
        double[] v = {0.3, 0.5, 0.8};
        for (int k = 0; k < 200; k++) {
            double[] w = new double[3];
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    w[i] += ((i == j ? tr : 0) - c[i][j]) * v[j];
            double len = Math.sqrt(w[0] * w[0] + w[1] * w[1] + w[2] * w[2]);
            for (int i = 0; i < 3; i++)
                v[i] = w[i] / len;
        }
        r.normal.set(v);
        if (up && (r.normal.z < 0 || r.normal.z == 0 && r.normal.y < 0))
            r.normal.negate();
        double sum = 0;
        for (Point3 p : points) {
            double d = (p.x - r.point.x) * v[0] + (p.y - r.point.y) * v[1] + (p.z - r.point.z) * v[2];
            sum += d * d;
        }
        r.distance = Math.sqrt(sum / n);
        return r;
    }
}

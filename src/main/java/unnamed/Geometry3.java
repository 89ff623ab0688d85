package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Matrix4;
import geometry.PixelPoint;
import geometry.Point2;
import geometry.Point3;
import geometry.Result;
import geometry.Vector3;

/** Panorama geometry: equirectangular images (longitude across, latitude down), y up, x mirrored. */
public final class Geometry3 {

    private Geometry3() {
    }

    /** The unit direction of pixel (x, y) of a w × h panorama. */
    public static Point3 toDirection(double x, double y, int w, int h) {
        Point3 s = new Point3();
        Matrices.fromSpherical(2 * Math.PI * (w - x) / w, Math.PI * ((h - y) - h / 2.0) / h, s);
        return new Point3(-s.x, s.z, s.y);
    }

    /** The pixel of a w × h panorama that direction (x, y, z) shows. */
    public static Point2 toImagePoint(double x, double y, double z, int w, int h) {
        double lon = Math.atan2(z, -x), lat = Math.atan2(y, Math.hypot(x, z));
        if (lon < 0)
            lon += 2 * Math.PI;
        return new Point2(w - lon * w / (2 * Math.PI), h / 2.0 - lat * h / Math.PI);
    }

    /** The colour the panorama image shows along dir. */
    public static Color sampleColor(Vector3 dir, BufferedImage image, int downsampling, Object mask) {
        Point2 p = toImagePoint(dir.x, dir.y, dir.z, image.getWidth(), image.getHeight());
        return new Color(image.getRGB(Math.floorMod((int) p.x, image.getWidth()), Math.min((int) p.y, image.getHeight() - 1)));
    }

    /** The pixel of angles (longitude, latitude) in a w × h panorama. */
    public static PixelPoint toPixel(Point2 angles, int w, int h) {
        return new PixelPoint(Math.floorMod((int) (w - angles.x * w / (2 * Math.PI)), w), (int) (h / 2.0 - angles.y * h / Math.PI));
    }

    private static Point2 angles(Point3 p, Matrix4 inverse) {
        Point3 q = new Point3(p);
        inverse.transform(q);
        double lon = Math.atan2(q.z, -q.x);
        return new Point2(lon < 0 ? lon + 2 * Math.PI : lon, Math.atan2(q.y, Math.hypot(q.x, q.z)));
    }

    /**
     * The angles of segment a-b seen from the panorama (matrix places it; inverse is its inverse): "angleH" and
     * "angleV" (the spans), "angles" (longitude, latitude of a and b), "target" (the nearer end) and "path" (the
     * angles of 20 points along it).
     */
    public static PropertyMap computeAngles(int w, int h, Matrix4 matrix, Matrix4 inverse, Point3 a, Point3 b) {
        Point2 pa = angles(a, inverse), pb = angles(b, inverse);
        ArrayList<Point2> path = new ArrayList<>();
        for (int i = 0; i <= 20; i++) {
            Point3 p = new Point3();
            p.interpolate(a, b, i / 20.0);
            path.add(angles(p, inverse));
        }
        PropertyMap m = new PropertyMap();
        double spanH = Math.abs(pb.x - pa.x);
        m.put("angleH", Math.min(spanH, 2 * Math.PI - spanH));
        m.put("angleV", Math.abs(pb.y - pa.y));
        m.put("angles", new Point2[] {pa, pb});
        Point3 c = new Point3();
        matrix.transform(c);
        m.put("target", a.distance(c) <= b.distance(c) ? a : b);
        m.put("path", path);
        return m;
    }

    /** The pixel box (x, y of the top left; z, w of the bottom right) of the points in a w × h panorama. */
    public static Result computeBounds(int w, int h, Matrix4 matrix, Matrix4 inverse, List<Point3> points) {
        Result r = new Result(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (Point3 p : points) {
            PixelPoint px = toPixel(angles(p, inverse), w, h);
            r.set(Math.min(r.x, px.x), Math.min(r.y, px.y), Math.max(r.z, px.x), Math.max(r.w, px.y));
        }
        return r;
    }
}

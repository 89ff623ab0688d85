package unnamed;

import geometry.ImperialUnitSource;
import geometry.Point3;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

/** Polyline helpers. */
public final class Hull {

    private Hull() {
    }

    /** The segment of pts at arc length d from the start (its first index) and how far into it; null past the end. */
    public static Pair<Integer, Double> findSegment(List<ImperialUnitSource> pts, double d) {
        for (int i = 0; i + 1 < pts.size(); i++) {
            double len = pts.get(i).distance(pts.get(i + 1));
            if (d <= len)
                return new Pair<>(i, d);
            d -= len;
        }
        return null;
    }

    /**
     * Where the ray from origin along dir crosses the polyline pts (closed: last joined to first), seen from above
     * (x and z); each crossing takes the height of the polyline there.
     */
    public static List<Point3> intersectAll(List<ImperialUnitSource> pts, boolean closed, Point3 origin, Vector3 dir) {
        List<Point3> hits = new ArrayList<>();
        int n = pts.size(), segs = closed ? n : n - 1;
        for (int i = 0; i < segs; i++) {
            ImperialUnitSource a = pts.get(i), b = pts.get((i + 1) % n);
            double ex = b.x - a.x, ez = b.z - a.z, wx = a.x - origin.x, wz = a.z - origin.z;
            double den = dir.x * ez - dir.z * ex;
            if (Math.abs(den) < 1e-12)
                continue;
            double t = (wx * ez - wz * ex) / den, s = (wx * dir.z - wz * dir.x) / den;
            if (t >= 0 && s >= 0 && s <= 1)
                hits.add(new Point3(a.x + s * ex, a.y + s * (b.y - a.y), a.z + s * ez));
        }
        return hits;
    }

    /** The axis-aligned box around pts. */
    public static Bounds bounds(List<ImperialUnitSource> pts) {
        Bounds b = new Bounds();
        for (ImperialUnitSource p : pts)
            b.add(new Point3(p));
        return b;
    }
}

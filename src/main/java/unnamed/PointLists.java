package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.ImperialUnitSource;
import geometry.Vector3;

/** Helpers for lists of vertices. */
public final class PointLists {

    private PointLists() {
    }

    /** The unit normal of the polygon (Newell's method); null if it has no area. */
    public static Vector3 normal(List<ImperialUnitSource> pts) {
        Vector3 n = new Vector3();
        for (int i = 0; i < pts.size(); i++) {
            ImperialUnitSource a = pts.get(i), b = pts.get((i + 1) % pts.size());
            n.x += (a.y - b.y) * (a.z + b.z);
            n.y += (a.z - b.z) * (a.x + b.x);
            n.z += (a.x - b.x) * (a.y + b.y);
        }
        if (n.length() < 1e-12)
            return null;
        n.normalize();
        return n;
    }

    /** Copies of the points moved by offset. */
    public static List<ImperialUnitSource> translate(List<ImperialUnitSource> pts, Vector3 offset) {
        List<ImperialUnitSource> r = new ArrayList<>();
        for (int i = 0; i < pts.size(); i++)
            r.add(moved(pts.get(i), offset));
        return r;
    }

    /** Copies of the points with points i and j moved by offset. */
    public static List<ImperialUnitSource> translateEdge(List<ImperialUnitSource> pts, int i, int j, Vector3 offset) {
        List<ImperialUnitSource> r = new ArrayList<>();
        for (int k = 0; k < pts.size(); k++)
            r.add(k == i || k == j ? moved(pts.get(k), offset) : new ImperialUnitSource(pts.get(k)));
        return r;
    }

    private static ImperialUnitSource moved(ImperialUnitSource p, Vector3 d) {
        return new ImperialUnitSource((float) (p.x + d.x), (float) (p.y + d.y), (float) (p.z + d.z));
    }
}

package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import geometry.Point3;

/** Picking on the screen: which vertex or edge lies under the mouse. */
public final class Hits {

    private Hits() {
    }

    /** The index of the point (nearest, or first) within d pixels of screen (x, y), not in skip; -1 for none. */
    public static int vertexAt(int x, int y, List<Point3> pts, List<Integer> skip, boolean nearest, ShapeStyle style, double d) {
        int best = -1;
        double bestD = d;
        for (int i = 0; i < pts.size(); i++) {
            double di = style.toScreen(pts.get(i)).distance(x, y);
            if (di <= bestD && (skip == null || !skip.contains(i))) {
                if (!nearest)
                    return i;
                best = i;
                bestD = di;
            }
        }
        return best;
    }

    /** The index i of the closed polygon's edge (i, i + 1) within d pixels of screen (x, y); -1 for none. */
    public static int edgeAt(int x, int y, List<Point3> pts, List<Integer> skip, ShapeStyle style, double d) {
        for (int i = 0; i < pts.size(); i++) {
            Point2D a = style.toScreen(pts.get(i)), b = style.toScreen(pts.get((i + 1) % pts.size()));
            if (Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y) <= d && (skip == null || !skip.contains(i)))
                return i;
        }
        return -1;
    }
}

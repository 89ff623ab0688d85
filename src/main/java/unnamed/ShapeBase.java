package unnamed;

import geometry.Point3;
import geometry.Vector3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A shape of a document: a named line through points, closed when its last point is its first. */
public class ShapeBase extends Entity {

    private final DocumentServices document;
    private String name;
    private List<Point3> points = new ArrayList<>();
    Color color;

    /** A shape of document; context is the one it is made in (unused). */
    public ShapeBase(AppContext context, DocumentServices document) {
        this.document = document;
    }

    public DocumentServices getDocument() {
        return document;
    }

    public String getName() {
        return name;
    }

    /** Sets the label; notify would tell listeners, of which a shape has none. */
    public void setLabel(String label, boolean notify) {
        name = label;
    }

    public void setPoints(List<Point3> points) {
        this.points = new ArrayList<>(points);
    }

    public List<Point3> getPoints() {
        return points;
    }

    public boolean isClosed() {
        return points.size() > 3 && points.get(0).epsilonEquals(points.get(points.size() - 1), 1e-9);
    }

    /** The mean of the corners (the closing point not counted twice). */
    public Point3 getCenter() {
        Point3 c = new Point3();
        int n = isClosed() ? points.size() - 1 : points.size();
        for (int i = 0; i < n; i++)
            c.add(points.get(i));
        c.scale(1.0 / n);
        return c;
    }

    /** The unit normal of the outline (Newell's method): the axis of a closed shape. */
    public Vector3 getAxis() {
        Vector3 a = new Vector3(0, 0, 0);
        for (int i = 0, n = points.size(); i < n; i++) {
            Point3 p = points.get(i), q = points.get((i + 1) % n);
            a.x += (p.y - q.y) * (p.z + q.z);
            a.y += (p.z - q.z) * (p.x + q.x);
            a.z += (p.x - q.x) * (p.y + q.y);
        }
        a.normalize();
        return a;
    }

    /** Puts the shape into root, drawn in lineColor (a line has no points or label to colour). */
    public void applyContent(ContentRoot root, Object parent, Color lineColor, Color pointColor, Color labelColor, boolean visible) {
        color = lineColor;
        if (visible)
            root.shapes.add(this);
    }
}

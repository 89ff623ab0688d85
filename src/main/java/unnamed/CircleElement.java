/*
 * Gives the circle tool its outline: the first point is the centre, and its distance to the second
 * point is the radius.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** A circle around the point pressed, through the point released. */
public class CircleElement extends DrawingElement {

    public CircleElement(AnnotationDialog dialog) {
        super(dialog);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.CIRCLES;
    }

    @Override
    protected Shape outline(Point2D a, Point2D b) {
        double r = a.distance(b);
        // For example, a=(10,10) and b=(13,14) give r=5 and a box at (5,5) that is 10 by 10.
        return new Ellipse2D.Double(a.getX() - r, a.getY() - r, 2 * r, 2 * r);
    }
}

/*
 * A drawing element whose outline is the axis-aligned rectangle spanned by two points.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A rectangle between the point pressed and the point released. */
public class RectangleElement extends DrawingElement {

    public RectangleElement(AnnotationDialog dialog) {
        super(dialog);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.RECTANGLES;
    }

    @Override
    protected Shape outline(Point2D a, Point2D b) {
        // Starting empty at a and adding b sets the corners the right way round, so a drag in any
        // direction works.
        Rectangle2D r = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
        r.add(b);
        return r;
    }
}

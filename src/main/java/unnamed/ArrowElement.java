/*
 * Gives the outline of an arrow: a shaft from the press point to the release point, with two barbs
 * at the release point, as one open path.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/** An arrow from the point pressed to the point released, its head there. */
public class ArrowElement extends DrawingElement {

    public ArrowElement(AnnotationDialog dialog) {
        super(dialog);
    }

    @Override
    public ToolType getToolType() {
        return ToolType.ARROWS;
    }

    @Override
    protected Shape outline(Point2D a, Point2D b) {
        double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
        // Barb length grows with stroke width: width 1 gives 10, width 2 gives 14.
        double head = 4 * width + 6;
        Path2D.Double p = new Path2D.Double();
        p.moveTo(a.getX(), a.getY());
        p.lineTo(b.getX(), b.getY());
        // Each barb starts again at b and runs back toward a, 0.45 radians off the shaft on either
        // side.
        for (double side : new double[] {-0.45, 0.45}) {
            p.moveTo(b.getX(), b.getY());
            p.lineTo(b.getX() - head * Math.cos(angle + side), b.getY() - head * Math.sin(angle + side));
        }
        return p;
    }
}

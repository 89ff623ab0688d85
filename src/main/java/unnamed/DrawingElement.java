package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * One annotation of an image: a shape drawn from the point pressed to the point released, in image
 * coordinates, with the colour and line width the dialog had when it was started.
 */
public abstract class DrawingElement {
    protected final AnnotationDialog dialog;
    protected Point2D start, end;
    protected Color color;
    protected int width;
    private boolean done;

    protected DrawingElement(AnnotationDialog dialog) {
        this.dialog = dialog;
    }

    public abstract ToolType getToolType();

    /** The outline of the shape from a to b, in image coordinates. */
    protected abstract Shape outline(Point2D a, Point2D b);

    /** Starts the shape at p, with the dialog's current settings. */
    public void start(Point2D p) {
        start = end = p;
        color = dialog.getColor1();
        width = dialog.getLineWidth();
        done = false;
    }

    public void drag(Point2D p) {
        if (start != null)
            end = p;
    }

    /** Ends the drawing of the shape (the mouse was released). */
    public void finish() {
        done = start != null;
    }

    /** Complete once drawn to its end and longer than nothing. */
    public boolean isComplete() {
        return done && !start.equals(end);
    }

    public int getCursorType() {
        return Cursor.CROSSHAIR_CURSOR;
    }

    /** Draws it with t from image to target coordinates; active adds a thin outline to the shape being edited. */
    public void draw(Graphics g, AffineTransform t, boolean active) {
        if (start == null || start.equals(end))
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.transform(t);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.draw(outline(start, end));
        if (active) {
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4, 4}, 0));
            g2.setColor(Color.GRAY);
            g2.draw(outline(start, end).getBounds2D());
        }
        g2.dispose();
    }
}

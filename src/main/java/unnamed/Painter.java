package unnamed;

import geometry.Point2;
import geometry.Point3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.util.Map;

/** Draws on 2D images and views. */
public final class Painter {

    private Painter() {
    }

    /** A line from a to b; composite null keeps the one set. */
    public static void drawLine(Graphics2D g, Point2 a, Point2 b, Color color, Stroke stroke, Composite composite) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        g2.setStroke(stroke);
        if (composite != null)
            g2.setComposite(composite);
        g2.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
        g2.dispose();
    }

    /**
     * text at (x, y) moved by (dx, dy) pixels, centred across and down if asked, in the font of the attributes at
     * size points, in foreground on a box of background if box is set.
     */
    public static void drawLabel(double x, double y, String text, boolean centreX, boolean centreY, Color background,
            Color foreground, int dx, int dy, int size, Map<TextAttribute, ?> font, Graphics2D g, boolean box) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(new Font(font).deriveFont((float) size));
        FontMetrics fm = g2.getFontMetrics();
        int w = fm.stringWidth(text), h = fm.getAscent() + fm.getDescent();
        int left = (int) Math.round(x) + dx - (centreX ? w / 2 : 0), top = (int) Math.round(y) + dy - (centreY ? h / 2 : 0);
        if (box) {
            g2.setColor(background);
            g2.fillRect(left - 2, top, w + 4, h);
        }
        g2.setColor(foreground);
        g2.drawString(text, left, top + fm.getAscent());
        g2.dispose();
    }

    /** The image at url scaled to size pixels; null without one. */
    public static javax.swing.Icon loadIcon(java.net.URL url, int size) {
        return url == null ? null
                : new javax.swing.ImageIcon(new javax.swing.ImageIcon(url).getImage().getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
    }

    /** A vertex marker of size pixels at world point p, filled with fill (and outlined in black if asked). */
    public static void drawVertex(Point3 p, int size, ShapeStyle style, Graphics2D g, String partCode, Color fill,
            boolean outline, boolean filled, Composite composite) {
        Graphics2D g2 = (Graphics2D) g.create();
        if (composite != null)
            g2.setComposite(composite);
        java.awt.geom.Point2D s = style.toScreen(p);
        java.awt.geom.Ellipse2D e = new java.awt.geom.Ellipse2D.Double(s.getX() - size / 2.0, s.getY() - size / 2.0, size, size);
        g2.setColor(fill);
        if (filled)
            g2.fill(e);
        if (outline) {
            g2.setColor(Color.black);
            g2.draw(e);
        }
        g2.dispose();
    }

    /** A line between world points a and b (a dot at a if b is null), width metres wide on the screen. */
    public static void drawLine(Point3 a, Point3 b, double width, Color color, ShapeStyle style, Graphics2D g) {
        java.awt.geom.Point2D sa = style.toScreen(a), sb = b == null ? sa : style.toScreen(b);
        drawLine(g, new Point2(sa.getX(), sa.getY()), new Point2(sb.getX(), sb.getY()), color,
                new BasicStroke((float) Math.max(1, width * style.getScale()), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND), null);
    }
}

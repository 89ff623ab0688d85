package unnamed;

import geometry.Point2;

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
}

package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import geometry.Point2f;

/** A marker layer of a preview: the centre of view in the image, drawn as a cross. */
public class PreviewController {
    private final BufferedImage image;
    private Point2f center;

    public PreviewController(BufferedImage image) {
        this.image = image;
    }

    /** The centre, in image pixels (clamped to the image). */
    public void setCenter(Point2f center) {
        this.center = new Point2f(Math.max(0, Math.min(image.getWidth(), center.x)), Math.max(0, Math.min(image.getHeight(), center.y)));
    }

    void paint(Graphics2D g, double scale) {
        if (center == null)
            return;
        int x = (int) (center.x * scale), y = (int) (center.y * scale);
        g.setColor(Color.RED);
        g.drawLine(x - 8, y, x + 8, y);
        g.drawLine(x, y - 8, x, y + 8);
    }
}

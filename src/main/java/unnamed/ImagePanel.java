package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** Shows an image as large as fits inside its borders, never larger than the image. */
public class ImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    protected final transient BufferedImage image;
    /** Maps image coordinates to the panel's, as last painted. */
    protected AffineTransform transform = new AffineTransform();

    public ImagePanel(BufferedImage image) {
        this.image = image;
        setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets in = getInsets();
        double scale = Math.min(1, Math.min((getWidth() - in.left - in.right) / (double) image.getWidth(),
                (getHeight() - in.top - in.bottom) / (double) image.getHeight()));
        transform = new AffineTransform(scale, 0, 0, scale, in.left, in.top);
        ((Graphics2D) g).drawImage(image, transform, null);
    }

    /** The point p of the panel in image coordinates. */
    public Point2D toImage(Point p) {
        try {
            return transform.inverseTransform(p, null);
        } catch (NoninvertibleTransformException e) {
            return p;
        }
    }
}

package app.resource;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import org.jogamp.vecmath.Point3d;
import unnamed.Candidate;
import unnamed.Geometry3;

/** Works on one image: scales it and finds the points a panorama's depth image shows in a region. */
public class ImageProcessor {

    private final BufferedImage image;
    private final Filter filter;

    private ImageProcessor(BufferedImage image, Filter filter) {
        this.image = image;
        this.filter = filter;
    }

    /** A processor of image; null without one. */
    public static ImageProcessor create(BufferedImage image, Filter filter) {
        return image == null ? null : new ImageProcessor(image, filter);
    }

    public BufferedImage getImage() {
        return image;
    }

    /** The image scaled so its longer side is size pixels (only down, unless enlarge). */
    public ImageProcessor scale(int size, boolean enlarge) {
        double f = (double) size / Math.max(image.getWidth(), image.getHeight());
        if (f >= 1 && !enlarge)
            return this;
        int w = Math.max(1, (int) Math.round(image.getWidth() * f)), h = Math.max(1, (int) Math.round(image.getHeight() * f));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = out.getGraphics();
        g.drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return new ImageProcessor(out, filter);
    }

    /**
     * The points of the equirectangular depth image (depth in millimetres as 24-bit RGB, downsampled by the given
     * factor against this image) that lie in the box around region, every step-th pixel, with their colour in this
     * image. The other arguments are not used here.
     */
    public List<Candidate> findCandidates(BufferedImage depth, int downsampling, Object mask, Object filter2,
            List<Point3> region, int step, boolean colored, String name, Object listener) {
        Point3d lo = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE), hi = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (Point3 p : region) {
            lo.set(Math.min(lo.x, p.x), Math.min(lo.y, p.y), Math.min(lo.z, p.z));
            hi.set(Math.max(hi.x, p.x), Math.max(hi.y, p.y), Math.max(hi.z, p.z));
        }
        List<Candidate> list = new ArrayList<>();
        for (int y = 0; y < depth.getHeight(); y += step)
            for (int x = 0; x < depth.getWidth(); x += step) {
                double d = (depth.getRGB(x, y) & 0xFFFFFF) / 1000.0;
                Point3 p = Geometry3.toDirection(x, y, depth.getWidth(), depth.getHeight());
                p.scale(d);
                if (d > 0 && p.x >= lo.x && p.x <= hi.x && p.y >= lo.y && p.y <= hi.y && p.z >= lo.z && p.z <= hi.z)
                    list.add(new Candidate(p.x, p.y, p.z, image.getRGB(Math.min(x * downsampling, image.getWidth() - 1),
                            Math.min(y * downsampling, image.getHeight() - 1)) & 0xFFFFFF));
            }
        return list;
    }
}

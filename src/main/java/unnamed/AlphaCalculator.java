package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/** Image helpers. */
public final class AlphaCalculator {

    private AlphaCalculator() {
    }

    /** image as an ARGB image (the same one if it is already). */
    public static BufferedImage convert(Image image) {
        if (image instanceof BufferedImage b && b.getType() == BufferedImage.TYPE_INT_ARGB) {
            return b;
        }
        BufferedImage out = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    /** The colour's alpha. */
    public static int compute(java.awt.Color color) {
        return color.getAlpha();
    }

    /** The image in that file. */
    public static BufferedImage loadImage(String file) {
        try {
            BufferedImage image = javax.imageio.ImageIO.read(new java.io.File(file));
            if (image == null) throw new java.io.IOException("not an image: " + file);
            return image;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Writes the image to that file in the format. */
    public static void saveImage(BufferedImage image, String file, ImageFormat format) {
        try {
            javax.imageio.ImageIO.write(image, format.name(), new java.io.File(file));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static boolean enabled;

    /** Switches the calculator on or off (from the project settings). */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** The width and height of the image in that file. */
    public static java.awt.Dimension measure(java.io.File file) {
        BufferedImage image = loadImage(file.getPath());
        return new java.awt.Dimension(image.getWidth(), image.getHeight());
    }

    /** The image drawn at w x h; hints SCALE_SMOOTH interpolates bicubically. */
    public static BufferedImage scaleImage(BufferedImage image, int w, int h, int hints) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, hints == Image.SCALE_SMOOTH
                ? java.awt.RenderingHints.VALUE_INTERPOLATION_BICUBIC : java.awt.RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    /** Writes the image to the file in the format; for JPG, which has no alpha, on white. */
    public static void writeImage(BufferedImage image, java.nio.file.Path file, ImageFormat format) {
        if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
            image = rgb;
        }
        saveImage(image, file.toString(), format);
    }

    /** The width and height of the image in that file; null if it can not be read. */
    public static java.awt.Dimension readImageSize(java.io.File file) {
        try {
            BufferedImage image = javax.imageio.ImageIO.read(file);
            return image == null ? null : new java.awt.Dimension(image.getWidth(), image.getHeight());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Writes the image to the file in the format (see writeImage). */
    public static void write(BufferedImage image, java.io.File file, ImageFormat format) {
        writeImage(image, file.toPath(), format);
    }
}

package unnamed;

import java.awt.image.BufferedImage;

import geometry.Point3;

/** Reads the 3D point a depth image holds at a pixel. */
public final class PixelSampler {

    private PixelSampler() {
    }

    /**
     * The point of pixel (x, y) in the image's frame: centred on the image, y up, scale units per pixel, its depth the
     * pixel's grey level above mid-grey in the same units; null where the pixel is transparent (no data). A null
     * palette reads grey levels.
     */
    public static Point3 sample(BufferedImage image, Palette palette, double scale, int x, int y) {
        int argb = image.getRGB(x, y);
        if (image.getColorModel().hasAlpha() && (argb >>> 24) == 0)
            return null;
        int grey = ((argb >> 16 & 255) + (argb >> 8 & 255) + (argb & 255)) / 3;
        return new Point3((x - image.getWidth() / 2.0) * scale, (image.getHeight() / 2.0 - y) * scale, (grey - 128) * scale);
    }
}

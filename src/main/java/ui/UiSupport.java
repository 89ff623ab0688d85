package ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Helpers of the overlay components. */
public final class UiSupport {
    private UiSupport() {
    }

    public static void applyColor(ComponentBase c, Color color) {
        c.fill = color;
    }

    /** The image at path scaled to size square; a blank one if it can't be read. */
    public static ImagePaint loadIcon(Path path, int size, ComponentBase owner) {
        BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        try {
            Graphics2D g = icon.createGraphics();
            g.drawImage(ImageIO.read(path.toFile()).getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, null);
            g.dispose();
        } catch (IOException | RuntimeException e) {
            Log.logger.warn("No icon " + path + " for " + owner + ": " + e);
        }
        return new ImagePaint(icon);
    }
}

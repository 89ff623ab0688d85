package ui;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** An image used as the fill of an overlay component. */
public class ImagePaint extends TexturePaint {
    public ImagePaint(BufferedImage image) {
        super(image, new Rectangle(image.getWidth(), image.getHeight()));
    }

    public int getIconWidth() {
        return getImage().getWidth();
    }

    public int getIconHeight() {
        return getImage().getHeight();
    }
}

package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icon images at a given size. */
public final class IconImages {
    private IconImages() {
    }

    /** The image at url scaled to size x size; a blank one when there is none. */
    public static Image scaled(URL url, int size) {
        if (url == null) {
            return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        }
        return new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
    }
}

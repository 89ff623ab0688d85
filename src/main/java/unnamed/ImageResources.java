package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Images of the program: from its resources, else from a file. */
public final class ImageResources {

    ImageResources() {
    }

    public static Image load(String path) {
        try {
            URL url = ImageResources.class.getResource("/" + path);
            Image image = url != null ? ImageIO.read(url) : ImageIO.read(new File(path));
            if (image == null) {
                throw new IOException(path);
            }
            return image;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The resource of that path in the program, or null. */
    public static URL getResource(String path) {
        return ImageResources.class.getResource("/" + path);
    }

    /** The program's icon. */
    public static URL getIconPath() {
        return getResource("icon.png");
    }

    /** The URL of the image resource of that path, or null. */
    public static URL resolve(String path) {
        return getResource(path);
    }

    /** The program's logo, small or large; null when it has none. */
    public static javax.swing.Icon logo(boolean small) {
        URL url = getResource(small ? "logo-small.png" : "logo.png");
        return url == null ? null : new javax.swing.ImageIcon(url);
    }

    public static javax.swing.Icon getLogoIcon(boolean small) {
        return logo(small);
    }

    /** The name of the licence file in the settings folder. */
    public static String getLicenceFileName() {
        return "licence.lic";
    }

    public static javax.swing.Icon getErrorImage() {
        return javax.swing.UIManager.getIcon("OptionPane.errorIcon");
    }

    /** The icon of security refusals. */
    public static javax.swing.Icon getSecurityImage() {
        return javax.swing.UIManager.getIcon("OptionPane.warningIcon");
    }

    /** The icon of the program's message boxes: its small logo. */
    public static javax.swing.Icon getIcon() {
        return logo(true);
    }

    /** The URL of the image resource of that path, or null. */
    public static URL getUrl(String path) {
        return getResource(path);
    }

    /** The URL of the image resource of that path, or null. */
    public static URL find(String path) {
        return getResource(path);
    }
}

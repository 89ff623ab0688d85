package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reads and writes image files. */
public final class ImageFiles {

    private ImageFiles() {
    }

    /** The image in file; null if it is no readable image. */
    public static BufferedImage read(File file) {
        try {
            return file.isFile() ? ImageIO.read(file) : null;
        } catch (IOException e) {
            Log.logger.error(Log.format(e));
            return null;
        }
    }

    /** Writes image to file; false (logged) if it can't. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) {
        try {
            return ImageIO.write(image, format.name(), file);
        } catch (IOException e) {
            Log.logger.error(Log.format(e));
            return false;
        }
    }

    public static boolean write(BufferedImage image, String path, ImageFormat format) {
        return write(image, new File(path), format);
    }
}

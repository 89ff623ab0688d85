package app.resource;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** Reads the image an image source names. */
public class ImageLoader {

    /** src with its image read; fails if the file can't be read as an image. */
    public ImageSource load(ImageSource src) {
        try {
            src.image = ImageIO.read(src.path.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (src.image == null)
            throw new IllegalArgumentException("not an image: " + src.path);
        return src;
    }

    /** The image file at path, read. */
    public ImageSource load(java.nio.file.Path path) {
        return load(ImageSource.create(ImageType.GENERIC, path));
    }
}

package app.resource;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.image.TextureLoader;

/** An image file, and its pixels once loaded. */
public class ImageSource {

    final ImageType type;
    final Path path;
    BufferedImage image;

    private ImageSource(ImageType type, Path path) {
        this.type = type;
        this.path = path;
    }

    /** The file at path, relative to base. */
    public static ImageSource create(ResourceBase base, Path path) {
        return new ImageSource(ImageType.GENERIC, base.resolve(path));
    }

    public static ImageSource create(ImageType type, Path path) {
        return new ImageSource(type, path);
    }

    /** The loaded image as a Java3D texture. */
    public Texture toTexture() {
        return new TextureLoader(image).getTexture();
    }

    /** The loaded image. */
    public BufferedImage getBufferedImage() {
        return image;
    }
}

package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import app.resource.Context;
import app.resource.ImageSource;
import geometry.Matrix4;

/** A finished scan: its image file and its pose in the project. */
public class ScanResult {
    /** The file name ending of scan images. */
    public static final Supplier<String> DEFAULT_SUFFIX = ImageFormat.PNG::extension;

    private final Matrix4 transform;
    private final Path file;

    public ScanResult(Matrix4 transform, Path file) {
        this.transform = transform;
        this.file = file;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    /** The scan image, read from its file; null when the file is gone. */
    public ImageSource getPreview() {
        return isValid() ? Context.imageLoader.load(file) : null;
    }

    /** Whether the scan image is there. */
    public boolean isValid() {
        return Files.isRegularFile(file);
    }
}

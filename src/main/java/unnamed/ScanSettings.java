package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import geometry.Matrix4;
import resource.ScanMode;

/**
 * One scan: an image (panorama or point of interest) placed in the project. The scan writes the image (in auto mode
 * scaled down to its mode's height) as {@code <directory>/<name>.png} and adds a document of that name, description and file to the
 * project.
 */
public class ScanSettings {
    private final Project project;
    private final File source;
    private final boolean locked;
    private final List<FieldSettings> profiles = new ArrayList<>();
    private Path directory;
    private Matrix4 transform;
    private RenderOptions renderOptions;
    private String name, description = "";
    private ScanMode mode = ScanMode._2K;
    private boolean autoMode;
    private volatile int status;
    private volatile ScanResult result;
    private volatile Result resultStatus;

    private ScanSettings(Object source, Matrix4 transform, RenderOptions renderOptions, String name, boolean locked) {
        this.source = source instanceof File f ? f : null;
        project = source instanceof Project p ? p : Application.getInstance().getProject();
        directory = this.source != null ? this.source.getAbsoluteFile().getParentFile().toPath() : Workspace.current().getDirectory();
        this.transform = transform != null ? transform : AngleConverter.identity();
        this.renderOptions = renderOptions;
        this.name = name == null ? "" : name;
        this.locked = locked;
    }

    /** A scan of the source (a profile's image file, or a project to scan into) at transform; locked: rescans the source. */
    public static ScanSettings create(Object source, Matrix4 transform, RenderOptions renderOptions, String name, boolean locked) {
        return new ScanSettings(source, transform, renderOptions, name, locked);
    }

    public boolean isLocked() {
        return locked;
    }

    public Path getOutputPath() {
        return directory.resolve(name + ScanResult.DEFAULT_SUFFIX.get());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Path getDirectory() {
        return directory;
    }

    /** The folder to write to; an empty text keeps the one there is. */
    public ScanSettings setDirectory(String directory) {
        if (!directory.isEmpty())
            this.directory = Paths.get(directory);
        return this;
    }

    public ScanSettings setDescription(String description) {
        this.description = description;
        return this;
    }

    public void setMode(ScanMode mode) {
        this.mode = mode;
    }

    public ScanMode getModeItem() {
        return mode;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    public RenderOptions getRenderOptions() {
        return renderOptions;
    }

    public void setRenderOptions(RenderOptions renderOptions) {
        this.renderOptions = renderOptions;
    }

    /** Auto: the image is scaled down to the mode's height; else it is kept whole. */
    public void setAutoMode(boolean auto) {
        autoMode = auto;
    }

    public List<FieldSettings> getProfileList() {
        return profiles;
    }

    /** The profiles' image paths, in the order of getProfileList. */
    public List<Path> getProfiles() {
        return profiles.stream().map(p -> p.getBaseDir().resolve(p.getSource().getPath())).toList();
    }

    /** 1 while a scan runs, else 0. */
    public int getStatus() {
        return status;
    }

    /** The last scan's result; null before one succeeded. */
    public ScanResult getResult() {
        return result;
    }

    /** How the last scan ended (null before one). */
    public Result getResultStatus() {
        return resultStatus;
    }

    /** Whether name can name the scan's file (empty only when allowed). */
    public boolean validate(boolean allowEmpty, String name) {
        return name.isEmpty() ? allowEmpty : name.matches("[^/\\\\:*?\"<>|]+") && !name.isBlank();
    }

    /** Scan images are landscape: a panorama is twice as wide as high. */
    public static boolean isValidImage(BufferedImage image) {
        return image.getHeight() > 0 && image.getWidth() >= image.getHeight();
    }

    /** Scans the source file again, in the background. */
    public CompletableFuture<Void> scanAsync() {
        status = 1;
        return CompletableFuture.runAsync(() -> run(null, source));
    }

    /**
     * Scans image (read from imageFile when null) in the background; null, with the status SKIPPED, when there is no
     * image or the name is no file name. The profile and useGui don't change the scan; progress is the caller's.
     */
    public CompletableFuture<Void> scan(BufferedImage image, File imageFile, FieldSettings profile, boolean useGui,
            ProgressHandle progress) {
        if (image == null && imageFile == null || !validate(false, name)) {
            resultStatus = Result.SKIPPED;
            return null;
        }
        status = 1;
        return CompletableFuture.runAsync(() -> run(image, imageFile));
    }

    private void run(BufferedImage image, File imageFile) {
        try {
            if (image == null)
                image = ImageIO.read(imageFile);
            if (autoMode && image.getHeight() > mode.height) {
                int w = (int) Math.round((double) image.getWidth() * mode.height / image.getHeight());
                image = AlphaCalculator.convert(image.getScaledInstance(w, mode.height, Image.SCALE_SMOOTH));
            }
            Path out = getOutputPath();
            Files.createDirectories(out.toAbsolutePath().getParent());
            AlphaCalculator.writeImage(image, out, ImageFormat.PNG);
            Document2 doc = new Document2();
            doc.setName(name);
            doc.setDescription(description);
            doc.setPath(out);
            synchronized (project) {
                project.getDocuments().add(doc);
            }
            result = new ScanResult(new Matrix4(transform), out);
            resultStatus = Result.SUCCESS;
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            resultStatus = Result.SKIPPED;
        } finally {
            status = 0;
        }
    }
}

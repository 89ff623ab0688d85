package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

/** A layer of the scene: its own frame and where each of its items is placed. */
public class Layer {
    private final FrameMatrix frame;
    private final Map<Item, Matrix4d> placements = new HashMap<>();
    private final Map<Item, Matrix4d> started = new HashMap<>();
    private TransformMode mode = TransformMode.DEFAULT;

    public Layer(FrameMatrix frame) {
        this.frame = frame;
    }

    public FrameMatrix getFrame() {
        return frame;
    }

    /** The placement of item in the layer (identity until it is moved). */
    public Matrix4d getPlacement(Item item) {
        return placements.computeIfAbsent(item, i -> {
            Matrix4d m = new Matrix4d();
            m.setIdentity();
            return m;
        });
    }

    /** Starts moving (or rotating) item; options are those of the transform tool. */
    public void beginTransform(Item item, TransformMode mode, int options) {
        this.mode = mode;
        started.put(item, new Matrix4d(getPlacement(item)));
    }

    /** Moves item by amount along axis, or rotates it by amount radians about axis, from where it started. */
    public void applyTransform(Item item, Config.Vector3 axis, double amount, Engine engine) {
        Matrix4d step = new Matrix4d();
        step.setIdentity();
        if (mode == TransformMode.ROTATE)
            step.set(new AxisAngle4d(axis, amount));
        else {
            Vector3d t = new Vector3d(axis);
            t.scale(amount);
            step.setTranslation(t);
        }
        step.mul(started.getOrDefault(item, getPlacement(item)));
        getPlacement(item).set(step);
    }

    /** Ends the transform of item: its new placement stays. */
    public static void commit(Item item, Scene scene, boolean redraw) {
        AppContext c = AppContext.getInstance();
        if (c != null && c.getActiveLayer() != null)
            c.getActiveLayer().started.remove(item);
    }

    // as the image layer of a scan record: its colour and depth images
    private java.nio.file.Path colorImage, depthImage;
    private int downsampling = 1;

    /** A scan's image layer: colour and depth image files, the depth image downsampled by the factor. */
    public Layer(java.nio.file.Path colorImage, java.nio.file.Path depthImage, int downsampling) {
        this(new FrameMatrix());
        this.colorImage = colorImage;
        this.depthImage = depthImage;
        this.downsampling = downsampling;
    }

    /** The colour or the depth image, read. */
    public app.resource.ImageSource load(PageState page, app.resource.LoadMode mode) {
        return app.resource.Context.imageLoader.load(app.resource.ImageSource.create(app.resource.ImageType.GENERIC,
                page == PageState.DEPTH ? depthImage : colorImage));
    }

    public int getDownsampling() {
        return downsampling;
    }
}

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

    // as a station (a layer of points) of a document
    private String name;
    /** The points (shots) of the layer, in order. */
    public final java.util.ArrayList<PointEntry> entries = new java.util.ArrayList<>();

    /** A new layer of points for document, to be its layer number number (the document keeps their order). */
    public Layer(Context document, int number, String name) {
        this(new FrameMatrix());
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.ArrayList<PointEntry> getEntries() {
        return entries;
    }

    public void addEntry(PointEntry entry) {
        entries.add(entry);
    }

    public void removeEntry(PointEntry entry) {
        entries.remove(entry);
    }

    /** Brings the layer up to date after an edit: its points are numbered 1, 2, ... in their order. */
    public void update() {
        for (int i = 0; i < entries.size(); i++)
            entries.get(i).setIndex(i + 1);
    }

    /** Whether item has a placement in the layer. */
    public boolean isPlaced(Item item) {
        return placements.containsKey(item);
    }

    /** Whether item is being moved in the layer now (a transform begun and not committed). */
    public boolean isMoving(Item item) {
        return started.containsKey(item);
    }

    /** Flag helper: the checks the export runs; none. */
    public static Checks[] getChecks() {
        return new Checks[0];
    }

    /**
     * Writes the title line (title and the layer's name), then a line per point: number, x, y, z, angle (radians),
     * type, duration (ms) and label, joined by separator. filter and progress are not used by a layer; visibleOnly
     * has no effect, as every point is shown.
     */
    public void export(OutputWrapper out, String title, String separator, Object filter, boolean visibleOnly,
            Object progress) {
        out.println(title + name);
        for (PointEntry e : entries) {
            org.jogamp.vecmath.Point3f p = e.getPosition();
            out.println(String.join(separator, "" + e.getIndex(), "" + p.x, "" + p.y, "" + p.z, "" + e.getAngle(),
                    e.getType(), "" + e.getDuration(), e.getLabel()));
        }
        out.flush();
    }

    /** A layer is a plane: it has no thickness. */
    public double getThickness() {
        return 0;
    }

    /** The name (if it has one), as menus show the layer. */
    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}

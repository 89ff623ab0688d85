package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import geometry.ImperialUnitSource;
import geometry.Matrix4;
import geometry.Point3;
import geometry.Vector3;
import javafx.util.Pair;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.vecmath.Tuple3d;

/** The base of the scene's features. */
public abstract class BaseFeature {

    // ---- the stored feature: frame, size, corners, parameters (keys as the feature types name them)
    protected FrameMatrix featureFrame;
    protected List<ImperialUnitSource> cornerPoints = new ArrayList<>();
    protected double width, height, depth, thickness;
    protected ConfigMap parameters = new ConfigMap();
    /** The stored data the feature opens from: frame, width, height, thickness. */
    protected ConfigMap sourceData;
    protected List<String> featureSetNames;
    protected int editCount, savedEditCount;
    protected boolean fittedToFrame;
    protected float handleSize;

    final ConfigMap attributes = new ConfigMap();
    /** Measured values by key, and their state: 1 good, 0 bad. */
    final ConfigMap values = new ConfigMap();
    final Map<String, Integer> valueStates = new HashMap<>();
    final List<ImageLayer> images = new ArrayList<>();
    BaseFeature parent;
    String id = "", name, partCode = "", material = "";
    boolean hidden, wall, locked, globalEdit, snapEnabled = true, modified, significantDigits;
    int selectedCorner = -1, hoverCorner = -1, selectionCount, layerMode;
    double offsetHeight;
    Selection selection = new Selection(-1, -1, -1);
    Date created = new Date(), modifiedDate = created;
    LengthUnit units = LengthUnit.METRE;
    AngleUnit angleUnits = AngleUnit.DEGREE;
    protected AppContext appContext;
    protected DocumentServices document;

    /** What is selected on the feature: a vertex, an edge or a face index, -1 for none. */
    public record Selection(int vertexIndex, int edgeIndex, int faceIndex) {
    }

    public BaseFeature() {
    }

    public BaseFeature(AppContext appContext, DocumentServices document) {
        init(appContext, document);
    }

    public void init(AppContext appContext, DocumentServices document) {
        this.appContext = appContext;
        this.document = document;
    }

    /** Takes frame and sizes from the stored data, and joins the open features. */
    public void open(Controller controller) {
        if (sourceData != null) {
            if (sourceData.get("frame") != null)
                featureFrame = (FrameMatrix) sourceData.get("frame");
            width = sourceData.getDouble("width", width);
            height = sourceData.getDouble("height", height);
            thickness = sourceData.getDouble("thickness", thickness);
        }
        if (!ItemUtils.openFeatures.contains(this))
            ItemUtils.openFeatures.add(this);
    }

    public void dispose() {
        ItemUtils.openFeatures.remove(this);
    }

    /** Reads the vertex data of the parameters; the base has none. */
    public void updateVertices() {
    }

    /** Rebuilds the geometry from the corners; the base has none of its own. */
    public void rebuild() {
    }

    public abstract FrameMatrix getLocalFrame(int options);
    public abstract ConfigMap getDimensions();
    public abstract int getFitState();
    public abstract void fitToFrame(FrameMatrix frame, double width, double depth, DbRecord record);
    public abstract boolean acceptsEdit(ModeState modeState, ShapeStyle style);
    public abstract boolean applyEdit(boolean undo, ShapeStyle style, PointerEvent e, int x, int y, Point3 p, boolean addMode, boolean significant);
    public abstract void buildGeometry(BranchGroup group, ShapeStyle style, ProgressDisplay progress);
    public abstract void paint(ShapeStyle style, Graphics2D g);
    public abstract void paintLegacy(ShapeStyle style, Graphics2D g, int x, int y);
    public abstract int getTypeCode();
    public abstract double distanceTo(double x, double y, double z);
    public abstract Bounds getBounds();
    public abstract ArrayList<String> getLabels(int options, Controller controller);
    public abstract boolean featureSetChanged(ConfigMap model);
    public abstract String getName(String p);
    public abstract String getName();
    public abstract ConfigMap getLabelMap(int options, String key, Controller controller);
    public abstract boolean needsFrame(String key);
    public abstract int checkConsistency();
    public abstract void export(Exporter exporter, Matrix4 transform);
    public abstract Object evaluate(String key);
    public abstract String evaluateText(String expression);
    public abstract String getTypeName();
    public abstract String getDisplayName();
    public abstract String getStatusText();
    public abstract boolean fitToFeatureFrame();
    public abstract int hitVertex(int x, int y, ShapeStyle style, Point3 p, double d);
    public abstract int hitEdge(int x, int y, ShapeStyle style, Point3 p, double d);
    public abstract boolean isFlat();
    public abstract float getHandleSize();
    public abstract boolean canTransform(TransformMode mode, int skipIndex);
    public abstract ImperialUnitSource[] getVertexArray(int width, boolean simple);
    public abstract ArrayList<ImperialUnitSource> getVertexList(int depth, boolean simple);
    public abstract void applyProperties(Props props, Matrix4 transform);
    public abstract boolean hasFrame();
    public abstract FrameMatrix getFeatureFrame();
    public abstract double distanceToPlane(Point3 p, int overlapType);
    public abstract boolean traceImage();
    public abstract String getCombinedTypeName();
    public abstract String getLineType();
    public abstract String getOrientationName();
    public abstract List<Pair<String, String>> getInfoTable(String propertyName);

    /** The base outline: none (the feature types draw theirs). */
    public void buildOutline(BranchGroup group, ShapeStyle style, int depth, int sections) {
    }

    /** The trace tool's parameters: an ImageTrace of the feature under name, beside the values of extra. */
    public ConfigMap createTraceParameters(String name, ConfigMap extra) {
        ConfigMap map = new ConfigMap();
        if (extra != null)
            map.putAll(extra);
        ImageTrace t = new ImageTrace(document);
        t.width = width;
        t.height = height;
        t.thickness = thickness;
        t.transform = featureFrame;
        map.put(name, t);
        return map;
    }

    public String getDescription() {
        return getTypeLabel();
    }

    public String getTypeLabel() {
        return getTypeName();
    }

    public String getFunction() {
        return (String) attributes.get("function");
    }

    public List<Point3> getOutline(Point3 offset) {
        return toPoints(cornerPoints);
    }

    /** Whether a corner lies in b. */
    public boolean intersects(Bounds b) {
        for (ImperialUnitSource w : cornerPoints)
            if (b.contains(new Point3(w)))
                return true;
        return false;
    }

    /** The distance to the nearest corner. */
    public double boundaryDistance(double x, double y, double z) {
        double d = Double.POSITIVE_INFINITY;
        for (ImperialUnitSource w : cornerPoints)
            d = Math.min(d, new Point3(w).distance(new Point3(x, y, z)));
        return d;
    }

    /** The distance to the plane of the corners. */
    public double planeDistance(double x, double y, double z) {
        Vector3 n = PointLists.normal(cornerPoints);
        if (n == null)
            return Double.POSITIVE_INFINITY;
        ImperialUnitSource c = cornerPoints.get(0);
        return Math.abs(n.x * (x - c.x) + n.y * (y - c.y) + n.z * (z - c.z));
    }

    public Object getProperty(FeatureProperty p) {
        return getPropertyValues().get(p);
    }

    /** The base takes no property values. */
    public boolean setProperty(FeatureProperty p, Object value, boolean display) {
        return false;
    }

    public Map<FeatureProperty, String> getPropertyNames() {
        return new LinkedHashMap<>();
    }

    public Map<FeatureProperty, String> getPropertyValues() {
        return new LinkedHashMap<>();
    }

    public Stream<FeatureProperty> properties() {
        return Stream.of(CenterKey.values());
    }

    /** The settings lines ("command value") of the feature; the base has none. */
    public List<String> getSettings() {
        return new ArrayList<>();
    }

    public void readSettings(List<String> lines, Formats formats) {
    }

    public ConfigMap toConfigMap() {
        ConfigMap m = new ConfigMap();
        m.put("name", getName());
        m.put("width", width);
        m.put("height", height);
        m.put("thickness", thickness);
        return m;
    }

    /** Writes sizes, corners and frame. */
    public void write(DataWriter dw) {
        DataOutputStream out = dw.stream();
        try {
            out.writeDouble(width);
            out.writeDouble(height);
            out.writeDouble(thickness);
            out.writeInt(cornerPoints.size());
            for (ImperialUnitSource w : cornerPoints)
                for (float f : new float[] {w.x, w.y, w.z})
                    out.writeFloat(f);
            out.writeBoolean(featureFrame != null);
            if (featureFrame != null)
                for (Tuple3d t : new Tuple3d[] {featureFrame.origin, featureFrame.x, featureFrame.y})
                    for (double d : new double[] {t.x, t.y, t.z})
                        out.writeDouble(d);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads what write wrote; false if the stream ends early. */
    public boolean read(DataInputStream in, String tag, String version) {
        try {
            width = in.readDouble();
            height = in.readDouble();
            thickness = in.readDouble();
            cornerPoints = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--)
                cornerPoints.add(new ImperialUnitSource(in.readFloat(), in.readFloat(), in.readFloat()));
            if (in.readBoolean()) {
                featureFrame = new FrameMatrix();
                double[] d = new double[9];
                for (int i = 0; i < 9; i++)
                    d[i] = in.readDouble();
                featureFrame.setOrigin(new Point3(d[0], d[1], d[2]));
                featureFrame.setAxes(new Vector3(d[3], d[4], d[5]), new Vector3(d[6], d[7], d[8]), false, false);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- helpers of the feature types
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public ImperialUnitSource vertexAt(int i) {
        return cornerPoints.get(i);
    }

    public List<Point3> toPoints(List<ImperialUnitSource> list) {
        List<Point3> points = new ArrayList<>();
        for (ImperialUnitSource w : list)
            points.add(new Point3(w));
        return points;
    }

    public FrameMatrix getFrame() {
        return featureFrame;
    }

    public double getFrameWidth() {
        return width;
    }

    public double getFrameDepth() {
        return height;
    }

    /** How many gables the stored vertex data describes. */
    public int getGableCount() {
        return parameters.getInt("gables", 0);
    }

    public boolean hasVertexData() {
        return getGableCount() > 0;
    }

    public int getSelectedCorner() {
        return selectedCorner;
    }

    public int getHoverCorner() {
        return hoverCorner;
    }

    public Selection getSelection() {
        return selection;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public ImageLayer getImageLayer(int i) {
        return i < images.size() ? images.get(i) : null;
    }

    public FrameMatrix getImageFrame(int i) {
        ImageLayer l = getImageLayer(i);
        return l == null ? null : l.frame;
    }

    public boolean hasImage() {
        return !images.isEmpty();
    }

    public LengthUnit getUnits() {
        return units;
    }

    public LengthUnit getLengthUnits() {
        return units;
    }

    public LengthUnit getDepthUnits() {
        return units;
    }

    public AngleUnit getAngleUnits() {
        return angleUnits;
    }

    public Formats getFormats() {
        return new Formats();
    }

    public double getOffsetHeight() {
        return offsetHeight;
    }

    public int getLayerMode(boolean effective) {
        return layerMode;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getMaterial() {
        return material;
    }

    /** The normal of the corners' plane, else of the frame. */
    public Vector3 getNormal() {
        Vector3 n = PointLists.normal(cornerPoints);
        return n != null || featureFrame == null ? n : featureFrame.normal();
    }

    /** The frame the feature unfolds onto: its feature frame. */
    public FrameMatrix getUnfolderFrame() {
        return featureFrame;
    }

    public String getParameterText(String key) {
        Object v = parameters.get(key);
        return v == null ? "" : v.toString();
    }

    /** Where the feature sits in the named feature set, or null. */
    public String getSetLocation(String set) {
        Object v = attributes.get(set);
        return v == null ? null : v.toString();
    }

    public String getId() {
        return id;
    }

    public String getDisplayId() {
        return id;
    }

    public String getIdentifier() {
        return id;
    }

    public String getCreatedText() {
        return DateFormat.getDateTimeInstance().format(created);
    }

    public String getModifiedText() {
        return DateFormat.getDateTimeInstance().format(modifiedDate);
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isWall() {
        return wall;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Whether the feature has a (rectangular) feature frame. */
    public boolean isRegularFrame() {
        return featureFrame != null;
    }

    public boolean isGlobalEdit() {
        return globalEdit;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setModifiedDate(Date date) {
        modifiedDate = date;
    }

    public void setName(String name, boolean notify) {
        this.name = name;
        if (notify)
            notifyChange(ChangeType.NAME_MODIFIED, false);
    }

    public void setSignificantDigits(boolean significant) {
        significantDigits = significant;
    }

    /** Marks the drawn geometry stale: the model listeners redraw. */
    public void invalidate() {
        notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
    }

    public void refreshDisplay() {
        notifyChange(ChangeType.MATRIX_MODIFIED, true);
    }

    /** The handles sit on the corners and follow them: nothing is kept to update. */
    public void updateHandles() {
    }

    /** Tells the application's model listeners. */
    public void notifyChange(ChangeType type, boolean adjusting) {
        if (AppContext.getInstance() != null)
            AppContext.getInstance().fireModelEvent(new ModelEvent(type, adjusting));
    }

    /** 1 when the function (a value name or number) evaluates, else 0. */
    public int checkFunction(String expression) {
        return evaluate(expression) != null ? 1 : 0;
    }

    // ---- drawing helpers
    /** The appearances the features are drawn with. */
    private static ColorPalette palette;
    /** How transparent a panel drawn transparent is. */
    static final float PANEL_TRANSPARENCY = 0.5f;

    static synchronized ColorPalette palette() {
        if (palette == null)
            palette = new ColorPalette();
        return palette;
    }

    /** The palette's appearance of a material (its class name) in the feature's selected or hovered state. */
    Appearance selectAppearance(String material, boolean transparent, ShapeStyle style, boolean lit) {
        return palette().selectAppearance(material, selectionCount > 0, hoverCorner >= 0,
                transparent ? PANEL_TRANSPARENCY : -1f, null, null, Color.yellow, style, lit);
    }

    /** Adds the w × h × t solid of the local frame to the group; false without a local frame. */
    public boolean addShape(BranchGroup group, FrameMatrix frame, FrameMatrix local, double w, double h, double t,
            double w2, double h2, double t2, ShapeStyle style, boolean transparent, boolean translate, boolean scale,
            boolean translatingWall, String material, String handleText, boolean cutArc, boolean doFrame,
            boolean decorations, int layerMode, String partCode, int selectedCorner, String typeName, int layers) {
        if (local == null)
            return false;
        List<ImperialUnitSource> b = local.corners(0, 0, 0, w, h), u = local.corners(0, 0, t, w, h);
        List<ImperialUnitSource> quads = new ArrayList<>(u);
        if (t != 0) {
            quads.addAll(List.of(b.get(0), b.get(3), b.get(2), b.get(1)));
            for (int i = 0; i < 4; i++)
                quads.addAll(List.of(b.get(i), b.get((i + 1) % 4), u.get((i + 1) % 4), u.get(i)));
        }
        GeometryInfo solid = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        solid.setCoordinates(quads.toArray(new ImperialUnitSource[0]));
        new NormalGenerator().generateNormals(solid);
        group.addChild(new Shape3D(solid.getGeometryArray(), selectAppearance(material, transparent, style, true)));
        return true;
    }

    /** Adds the corner handles as points. */
    public void addHandles(BranchGroup group, ShapeStyle style) {
        if (cornerPoints.isEmpty())
            return;
        PointArray p = new PointArray(cornerPoints.size(), GeometryArray.COORDINATES);
        for (int i = 0; i < cornerPoints.size(); i++)
            p.setCoordinate(i, cornerPoints.get(i));
        group.addChild(new Shape3D(p, selectAppearance(material, false, style, false)));
    }

    /** Adds the frame's x, y and z axes, length long, as lines. */
    public void addFrameAxes(BranchGroup group, ShapeStyle style, FrameMatrix frame, double length, int layers,
            String label, String partCode, boolean hidden, boolean wall, String text) {
        LineArray a = new LineArray(6, GeometryArray.COORDINATES);
        for (int i = 0; i < 3; i++) {
            a.setCoordinate(2 * i, frame.origin());
            a.setCoordinate(2 * i + 1, frame.toWorld(i == 0 ? length : 0, i == 1 ? length : 0, i == 2 ? length : 0));
        }
        group.addChild(new Shape3D(a, ColorPalette.newAppearance()));
    }

    /** Draws the corner handles as small squares. */
    public void paintHandles(ShapeStyle style, Graphics2D g) {
        for (ImperialUnitSource w : cornerPoints) {
            Point2D s = style.toScreen(new Point3(w));
            g.fillRect((int) s.getX() - 3, (int) s.getY() - 3, 6, 6);
        }
    }

    public Point3 handlePosition(int i) {
        return new Point3(vertexAt(i));
    }

    /** A dashed guide line from a to b. */
    public void drawGuide(ImperialUnitSource a, ImperialUnitSource b, FrameMatrix frame, ShapeStyle style,
            Graphics2D g, Color color) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0));
        g2.draw(new Line2D.Double(style.toScreen(new Point3(a)), style.toScreen(new Point3(b))));
        g2.dispose();
    }

    public Color colorFor(ItemState state) {
        return ColorPalette.resolveSelectionColor(state, getPartCode(), Color.yellow, null);
    }

    /** The handle size at the given view scale, as text. */
    public String getHandleText(double scale) {
        return String.format("%.0f", handleSize * scale);
    }

    /** Puts width and height (in units) under the type's dimension keys. */
    public void addDimensions(ConfigMap map, int index, String type, FrameMatrix frame, double w, double h,
            FrameMatrix local, LengthUnit units) {
        map.put(NameParser.buildKey("width", -1, index, false, false, false, false, false), w / units.getFactor());
        map.put(NameParser.buildKey("height", -1, index, false, false, false, false, false), h / units.getFactor());
    }

    // ---- what the info panel shows
    public Object getProperty(String key) {
        return attributes.get(key);
    }

    public String getValueText(String key) {
        Object v = values.get(key);
        return v == null ? "" : v.toString();
    }

    /** 1 good, 0 bad, -1 not judged. */
    public int getValueState(String key) {
        return valueStates.getOrDefault(key, -1);
    }

    public String getUnit(String field) {
        return ItemUtils.formatLengthUnit(units);
    }

    /** Whether the feature is fitted (in any display mode). */
    public boolean hasStatus(int mode) {
        return fittedToFrame;
    }

    /** The direction the feature is seen along: that of its frame, -z without one. */
    public Vector3 getDirection() {
        Vector3 d = new Vector3(featureFrame == null ? new Vector3(0, 0, 1) : featureFrame.z);
        d.negate();
        return d;
    }

    /** The feature's pages are its images: whether it has any. */
    public boolean isPageable() {
        return hasImage();
    }

    /** Whether the feature has data of kind: 1 its frame, 2 its images (pages). */
    public boolean isAvailable(byte kind) {
        return kind == 1 ? featureFrame != null : hasImage();
    }

    /** The number of its pages, as text. */
    public String getPageInfo() {
        return String.valueOf(images.size());
    }

    /** Whether it has pages to print. */
    public boolean canPrint() {
        return hasImage();
    }

    /** 1 when it has corners, 0 when not. */
    public int getCreationState() {
        return cornerPoints.isEmpty() ? 0 : 1;
    }

    /** 1 when edited since saved, 0 when not fitted, -1 else. */
    public int getModeState() {
        return editCount != savedEditCount ? 1 : fittedToFrame ? -1 : 0;
    }

    /** 1 when it has an image, else 0. */
    public int getPresenceState(int mode) {
        return hasImage() ? 1 : 0;
    }

    /** 1 locked, 0 not. */
    public int getLockState(String what) {
        return locked ? 1 : 0;
    }
}

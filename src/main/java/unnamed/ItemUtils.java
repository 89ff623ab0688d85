package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Direction;
import geometry.Point3;

/** Feature helpers: the trace and fit settings, unit texts, and the open features and their relations. */
public final class ItemUtils {

    private ItemUtils() {
    }

    // defaults of the image trace tool
    public static final double DEFAULT_TENSION = 0.5, DEFAULT_FRICTION = 0.1, DEFAULT_GAIN = 1.0;
    public static final int DEFAULT_ITERATIONS = 100, DEFAULT_BATCH = 1, DEFAULT_CHANNEL = 0;
    public static final boolean DEFAULT_CONVERGED = false, DEFAULT_VERBOSE = false, DEFAULT_STEREO = false;

    /** Whether feature frames and their guides are drawn. */
    public static boolean showFrames = true;

    // fit and trace settings (metres; scales are factors of the feature size)
    public static double sizeTolerance = 0.01, frameTolerance = 0.01, traceScale = 0.5;
    public static double coneScaleX = 1.5, coneScaleY = 1.5, coneStepX = 0.01, coneStepY = 0.01;
    public static double coneEdgeTolerance = 0.01, coneCornerTolerance = 0.02, coneFitTolerance = 0.005;
    public static double panelScaleX = 1.2, panelScaleY = 1.2, panelStepX = 0.01, panelStepY = 0.01;
    public static double panelEdgeTolerance = 0.01, panelCornerTolerance = 0.02, panelFitTolerance = 0.005;
    public static boolean coneSnap = true, panelSnap = true;
    public static double coneMargin = 0.05, coneBorder = 0.02, imageMargin = 0.02;

    /** The features of the open document, in the order they were opened. */
    static final List<BaseFeature> openFeatures = new ArrayList<>();

    /** The other open feature of f's type on the same frame (the second half of a pair), or null. */
    public static BaseFeature findPair(BaseFeature f) {
        for (BaseFeature o : openFeatures)
            if (o != f && o.getTypeName() != null && o.getTypeName().equals(f.getTypeName()) && o.getFrame() != null
                    && f.getFrame() != null && o.getFrame().matches(f.getFrame(), frameTolerance, 0.05))
                return o;
        return null;
    }

    /** The open features that have node among their attribute values. */
    public static List<BaseFeature> connectedFeatures(String node) {
        List<BaseFeature> list = new ArrayList<>();
        for (BaseFeature o : openFeatures)
            if (o.attributes.containsValue(node))
                list.add(o);
        return list.isEmpty() ? null : list;
    }

    /** The names of the functions a feature type must satisfy; null where the type has none of its own. */
    public static List<String> functionNames(String typeName) {
        return null;
    }

    /** The feature's label lines: its identifier, then the extra annotations. */
    public static ArrayList<String> createLabels(String id, Point3 origin, Direction up, ArrayList<String> annotations,
            int options, Formats formats, Controller controller) {
        ArrayList<String> labels = new ArrayList<>();
        labels.add(id);
        if (annotations != null)
            labels.addAll(annotations);
        return labels;
    }

    /** Whether the feature measured a value under field (a key that begins with it). */
    public static boolean hasField(String field, BaseFeature f) {
        for (String key : f.values.keySet())
            if (key.startsWith(field))
                return true;
        return false;
    }

    public static BaseFeature getParent(BaseFeature f) {
        return f.parent;
    }

    /** Whether angles under key are orientations (an axis: θ and θ + π are the same). */
    public static boolean isSymmetric(String key) {
        return symmetricKeys.contains(key);
    }

    /** The keys of the orientation angles. */
    public static final java.util.Set<String> symmetricKeys = new java.util.HashSet<>();

    public static String defaultUnitText() {
        return "m";
    }

    public static String primaryUnitText() {
        return "m";
    }

    public static String secondaryUnitText() {
        return "mm";
    }

    public static String areaUnitText() {
        return "m²";
    }

    public static String trendUnitText() {
        return "°";
    }

    public static String lengthUnitText() {
        return "m";
    }

    public static String distanceUnitText() {
        return "m";
    }

    public static String formatLengthUnit(LengthUnit u) {
        return switch (u) {
            case METRE -> "m";
            case DECIMETER -> "dm";
            case CENTIMETER -> "cm";
            case MILLIMETER -> "mm";
        };
    }

    public static String formatDepthUnit(LengthUnit u) {
        return formatLengthUnit(u);
    }

    public static String formatAngleUnit(AngleUnit u) {
        return u == AngleUnit.DEGREE ? "°" : "rad";
    }

    public static String orientationUnitText(BaseFeature f) {
        return formatAngleUnit(f.getAngleUnits());
    }
}

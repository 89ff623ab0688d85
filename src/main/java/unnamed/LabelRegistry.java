package unnamed;

/** The scale and zoom of the labels drawn in the views. */
public final class LabelRegistry {
    private static double scale = 1;
    private static double zoom = 1;

    private LabelRegistry() {
    }

    public static double getScale() {
        return scale;
    }

    public static void setScale(double s) {
        scale = s;
    }

    public static double getZoom() {
        return zoom;
    }

    public static void setZoom(double z) {
        zoom = z;
    }
}

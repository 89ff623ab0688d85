package unnamed;

/** Colour helpers. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The packed RGB of components 0..255. */
    public static int toRgb(int r, int g, int b) {
        return (r & 255) << 16 | (g & 255) << 8 | b & 255;
    }
}

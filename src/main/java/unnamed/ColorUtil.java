package unnamed;

import java.awt.Color;

/** Colours of the user interface. */
public final class ColorUtil {
    /** The text colour of a value that is not valid yet (e.g. a folder still to be made). */
    public static final Color invalid = new Color(0xC06000);

    private ColorUtil() {
    }
}

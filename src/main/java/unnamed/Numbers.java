package unnamed;

import java.awt.Color;
import java.math.BigInteger;

/** Number and colour helpers. */
public final class Numbers {

    private Numbers() {
    }

    /** The colour as #rrggbb. */
    public static String colorToHex(Color c) {
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    /** Whether n is of an integer type. */
    public static boolean isInteger(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte
                || n instanceof BigInteger;
    }

    /** Whether text is a whole number. */
    public static boolean isInteger(String text) {
        return text != null && text.trim().matches("[+-]?\\d+");
    }
}

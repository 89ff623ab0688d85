package unnamed;

/** Number parsing. */
public final class IntParser {

    private IntParser() {
    }

    /** The number in text; NumberFormatException if it is none or outside min..max. */
    public static Number parseRange(String text, double min, double max) {
        double v = Double.parseDouble(text.trim());
        if (v < min || v > max) throw new NumberFormatException(v + " not in " + min + ".." + max);
        return v;
    }

    /** The whole number in text, or def if it is none. */
    public static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

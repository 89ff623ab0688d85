package unnamed;

/** Geometry helpers. */
public final class Geometry2 {

    private Geometry2() {
    }

    /** v rounded to three decimals (millimetres for metres). */
    public static double roundTo(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}

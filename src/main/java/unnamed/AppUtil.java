package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Small helpers. */
public final class AppUtil {

    private AppUtil() {
    }

    /** A list of the items, that can grow. */
    public static <T> List<T> listOf(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** v, brought within min and max. */
    public static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}

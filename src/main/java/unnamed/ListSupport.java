package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;

/** Helpers for lists of points and vectors. */
public final class ListSupport {

    private ListSupport() {
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * A reader that copies an element's x, y, z into its array and answers whether it could: for lists
     * of points or vectors (Tuple3d) and of double[]; null for lists of anything else.
     */
    public static BiPredicate<Object, double[]> vectorReaderFor(List<?> list) {
        Object first = list.get(0);
        if (first instanceof Tuple3d) {
            return (e, out) -> {
                ((Tuple3d) e).get(out);
                return true;
            };
        }
        if (first instanceof double[]) {
            return (e, out) -> {
                System.arraycopy((double[]) e, 0, out, 0, Math.min(out.length, ((double[]) e).length));
                return true;
            };
        }
        return null;
    }
}

/*
 * Static null-safe tests; the private constructor stops instances.
 */
package unnamed;

/** Null-safe tests. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isTrue(Boolean b) {
        // Null counts as false; the null test keeps unboxing from throwing.
        return b != null && b;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}

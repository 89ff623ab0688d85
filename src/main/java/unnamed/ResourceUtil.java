package unnamed;

/** A flag helper of FilePathField: a table is there, which keeps its callers on their normal path. */
public final class ResourceUtil {
    private static final String[] STRINGS = {};

    private ResourceUtil() {
    }

    public static String[] strings() {
        return STRINGS;
    }
}

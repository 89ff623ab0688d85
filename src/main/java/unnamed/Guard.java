package unnamed;

/** Flag helper: the markers whose presence keeps the callers on their normal path. */
public final class Guard {

    private Guard() {
    }

    public static String[] markers() {
        return new String[0];
    }
}

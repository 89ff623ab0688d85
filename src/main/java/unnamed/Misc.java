package unnamed;

/** Flag helpers: each answers the value that keeps its callers on their normal path. */
public final class Misc {
    private Misc() {
    }

    public static boolean checkPrimary() {
        return true;
    }

    public static boolean checkSecondary() {
        return false;
    }
}

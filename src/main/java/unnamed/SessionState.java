package unnamed;

/** How deep the open dialogs are nested, and the session's level (0 at the top). */
public final class SessionState {

    private static int depth;
    private static int level;

    private SessionState() {
    }

    public static int getDepth() {
        return depth;
    }

    public static void setDepth(int d) {
        depth = d;
    }

    public static int getLevel() {
        return level;
    }
}

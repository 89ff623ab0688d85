package unnamed;

/** Flag helper: a switch that its callers flip only off their normal path. */
public final class Toggles {
    private Toggles() {
    }

    public static boolean getState() {
        return true;
    }

    /** Takes a new value; the callers go on either way. */
    public static void setState(boolean state) {
    }
}

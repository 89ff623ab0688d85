package unnamed;

/** What the graphics system offers. */
public final class Capabilities {
    private Capabilities() {
    }

    /** Whether other camera modes than the default are available (Java3D is always present). */
    public static boolean isSupported() {
        return true;
    }
}

package unnamed;

/** Whether the project's config switches the extra features on. */
public final class Flags {
    private static boolean enabled;

    private Flags() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}

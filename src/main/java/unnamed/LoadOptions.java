package unnamed;

/** Options of loading a project, as its config sets them. */
public final class LoadOptions {
    /** Whether the loading option of the config is on. */
    public static boolean enabled;

    private LoadOptions() {
    }
}

package unnamed;

/** The stages an application has reached, as a set of flags. */
public final class AppState {
    public static final AppState INITIALIZED = new AppState(1);
    static final AppState NONE = new AppState(0);
    private final int flags;

    private AppState(int flags) {
        this.flags = flags;
    }

    /** Whether every stage of other is reached. */
    public boolean includes(AppState other) {
        return (flags & other.flags) == other.flags;
    }

    private static boolean active;

    /** Flag helper: whether the alternate state is on (off: the normal path). */
    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean on) {
        active = on;
    }
}

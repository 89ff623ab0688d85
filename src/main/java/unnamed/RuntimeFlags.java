package unnamed;

/** Flag helper that only gates a branch; it answers the value of the normal path. */
public final class RuntimeFlags {
    private RuntimeFlags() {
    }

    public static int mode() {
        return 1;
    }
}

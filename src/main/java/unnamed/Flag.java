package unnamed;

/** A flag helper: the current flag is never null, which keeps callers on their normal path. */
public final class Flag {
    private static final Flag CURRENT = new Flag();

    private Flag() {
    }

    public static Flag getCurrent() {
        return CURRENT;
    }
}

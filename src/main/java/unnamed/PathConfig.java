package unnamed;

/** A stored location setting. */
public final class PathConfig {
    public static String location;

    private PathConfig() {
    }
}

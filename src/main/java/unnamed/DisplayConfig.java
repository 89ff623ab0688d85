package unnamed;

/** Display settings loaded from the settings file. */
public final class DisplayConfig {
    public static boolean reduceMotion;
    public static int level;

    private DisplayConfig() {
    }
}

package unnamed;

/** The two view scales (percent): the primary one and the secondary one. */
public final class ScaleStore {
    private static final int[] SCALES = {100, 100};

    private ScaleStore() {
    }

    public static int get(boolean secondary) {
        return SCALES[secondary ? 1 : 0];
    }

    public static void set(boolean secondary, int scale) {
        SCALES[secondary ? 1 : 0] = scale;
    }
}

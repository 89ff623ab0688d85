package unnamed;

/** A flag helper: false keeps the code on its normal path. */
public final class FeatureFlags3 {

    private FeatureFlags3() {
    }

    public static boolean isEnabled() {
        return false;
    }
}

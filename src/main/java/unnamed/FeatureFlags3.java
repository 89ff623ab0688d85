package unnamed;

/** A flag helper: false keeps the code on its normal path. */
public final class FeatureFlags3 {

    private FeatureFlags3() {
    }

    public static boolean isEnabled() {
        return false;
    }

    /** Whether a hidden control is built all the same. */
    public static boolean isHiddenKept() {
        return false;
    }

    /** Whether the controls after a hidden one are left out. */
    public static boolean isHiddenSkipped() {
        return true;
    }
}

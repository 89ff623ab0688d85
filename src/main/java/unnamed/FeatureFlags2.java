package unnamed;

/** The licence features of the running program. */
public class FeatureFlags2 {

    /** Strict reading: each manifest key sets its own value only (the normal path). */
    public static boolean isStrictMode() {
        return true;
    }
}

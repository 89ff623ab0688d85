package unnamed;

/** A flag helper: no token, which keeps callers on their normal path. */
public final class FlowState {

    private FlowState() {
    }

    public static String token() {
        return null;
    }
}

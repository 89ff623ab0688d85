package unnamed;

/** The transform the user is applying to the moving object: how it moves. */
public class TransformState {
    public enum Mode {
        TRANSLATE, ROTATE
    }

    /** The transform under way, or null. */
    static TransformState current;
    public final Mode mode;

    public TransformState(Mode mode) {
        this.mode = mode;
    }

    public static TransformState getCurrent() {
        return current;
    }
}

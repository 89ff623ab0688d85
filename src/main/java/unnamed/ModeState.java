package unnamed;

/** The state of the transform tools: what they do and their options. */
public class ModeState {
    private static final ModeState instance = new ModeState();
    public TransformMode transformMode = TransformMode.DEFAULT;
    public int transformOptions;

    ModeState() {
    }

    public static ModeState getInstance() {
        return instance;
    }

    /** Whether a drag is going on. */
    public boolean dragging;
    private boolean tracing;
    public final Options options = new Options();
    private final ConfigMap state = new ConfigMap();

    /** The tools' switches. */
    public static class Options {
        /** Whether a corner drag moves its whole edge. */
        public boolean edgeDrag;
    }

    /** Whether the image trace tool is on. */
    public boolean isTracing() {
        return tracing;
    }

    /** The working values of the current drag. */
    public ConfigMap getState() {
        return state;
    }

    // The three axis toggles of the status panel (at most two on at once).
    private boolean firstActive, secondActive, thirdActive;

    /** Whether the axis toggles are off: no transform tool is on. */
    public boolean isLocked() {
        return transformMode == TransformMode.DEFAULT;
    }

    public boolean isFirstActive() {
        return firstActive;
    }

    public void setFirstActive(boolean on) {
        firstActive = on;
    }

    public boolean isSecondActive() {
        return secondActive;
    }

    public void setSecondActive(boolean on) {
        secondActive = on;
    }

    public boolean isThirdActive() {
        return thirdActive;
    }

    public void setThirdActive(boolean on) {
        thirdActive = on;
    }

    // The states of a property panel's transparency and propagate check boxes.
    public ButtonState transparency, propagate;

    public ModeState(ButtonState propagate, ButtonState transparency) {
        this.propagate = propagate;
        this.transparency = transparency;
    }
}

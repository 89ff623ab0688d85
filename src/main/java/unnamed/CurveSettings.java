package unnamed;

/** The curve the program's sliders use. */
public final class CurveSettings {

    private CurveSettings() {
    }

    public static CurveMode getMode() {
        return CurveMode.LINEAR;
    }
}

package unnamed;

/** A viewer with extra display options. */
public abstract class ExtendedViewer extends CaptureSource {
    private static boolean displayToggled;

    /** Whether the extended display is switched on for all viewers. */
    public static boolean isDisplayToggled() {
        return displayToggled;
    }

    public static void setDisplayToggled(boolean on) {
        displayToggled = on;
    }
}

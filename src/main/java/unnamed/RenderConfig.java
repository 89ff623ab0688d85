package unnamed;

/** Render settings loaded from the settings file. */
public final class RenderConfig {
    public static float factor = 1;
    public static int primaryCount = 1, secondaryCount = 1;

    private RenderConfig() {
    }
}

package unnamed;

/** A size setting loaded from the settings file. */
public final class SizeConfig {
    public static int size = 1;

    private SizeConfig() {
    }
}

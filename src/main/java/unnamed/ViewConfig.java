package unnamed;

/** View settings loaded from the settings file. */
public class ViewConfig {
    public static int size = 1;
}

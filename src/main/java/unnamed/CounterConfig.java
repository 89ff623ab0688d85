package unnamed;

/** A count setting loaded from the settings file. */
public final class CounterConfig {
    public static int count;

    private CounterConfig() {
    }
}

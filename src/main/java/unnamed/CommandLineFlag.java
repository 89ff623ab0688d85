package unnamed;

/** The command-line switch that asks for the command-line controller. */
public final class CommandLineFlag {

    private static boolean enabled;

    private CommandLineFlag() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}

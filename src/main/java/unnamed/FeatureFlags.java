package unnamed;

public class FeatureFlags
{
    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }
    public static boolean getEnabled() {
        return enabled;
    }
    public static boolean isDisabled() {
        return !getEnabled();
    }
    private static boolean enabled;

    static {
        if (!getEnabled())
        {
            setEnabled(true);
        }    
    }
}

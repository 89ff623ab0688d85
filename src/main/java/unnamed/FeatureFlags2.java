package unnamed;

/** The licence features of the running program. */
public class FeatureFlags2 {

    /** Strict reading: each manifest key sets its own value only (the normal path). */
    public static boolean isStrictMode() {
        return true;
    }

    /** The licence's entries by name, as its reader filled them. */
    protected final java.util.Map<String, String> entries = new java.util.LinkedHashMap<>();

    /** The entry named name; null if the licence has none. */
    public String getEntry(String name) {
        return entries.get(name);
    }

    private Settings4 settings;
    private String key;
    private LicenseSystem system;
    private boolean valid;
    private boolean active;

    /** The licence of the settings' user, given by its key. */
    public FeatureFlags2(Settings4 settings, String key) {
        this.settings = settings;
        this.key = key;
    }

    /** The licence of a product, issued by its licence system. */
    public FeatureFlags2(Settings4 settings, ProductType product) {
        this(settings, product, null);
        system = LicenseSystem.CRYPTLEX;
    }

    public FeatureFlags2(Settings4 settings, ProductType product, String key) {
        this(settings, key);
    }

    /** Whether a validation has accepted the licence; none has here. */
    public boolean isValid() {
        return valid;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Drops the licence: it is neither valid nor active any more. */
    public void release() {
        valid = false;
        active = false;
    }

    /** The system that issues this licence, or null for a key. */
    public LicenseSystem getSystem() {
        return system;
    }

    /** The edition the program runs in under this licence. */
    public Edition getEdition() {
        return EditionCheck.getEdition();
    }
}

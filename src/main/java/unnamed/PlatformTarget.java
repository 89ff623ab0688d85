package unnamed;

/** The operating systems, each with the folder where programs keep their settings. */
public enum PlatformTarget {
    WINDOWS, MAC, LINUX;

    public String getBaseDirectory() {
        String home = System.getProperty("user.home");
        switch (this) {
            case WINDOWS:
                String appData = System.getenv("APPDATA");
                return appData != null ? appData : home;
            case MAC:
                return home + "/Library/Application Support";
            default:
                return home + "/.config";
        }
    }
}

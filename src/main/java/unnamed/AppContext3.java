package unnamed;

/** The user session; the one created last is the current one. */
public class AppContext3 {

    private static AppContext3 current;

    protected AppContext3() {
        current = this;
    }

    /** The current session, or null. */
    public static AppContext3 current() {
        return current;
    }

    /** The account the program runs under. */
    public static String defaultUser() {
        return System.getProperty("user.name");
    }

    public String getUser() {
        return defaultUser();
    }

    /** The user's domain (USERDOMAIN), or "". */
    public String getDomain() {
        String domain = System.getenv("USERDOMAIN");
        return domain == null ? "" : domain;
    }

    /** The current session; a new one if none is. */
    public static AppContext3 getInstance() {
        return current != null ? current : new AppContext3();
    }

    /** The patch settings last stored for the mode, else its defaults. */
    public PatchSettings lookup(Mode mode) {
        PatchSettings s = PatchManager.getInstance().stored.get(mode);
        return s != null ? s : new PatchSettings(mode);
    }

    private static String themeName;

    /** The size of toolbar icons the user chose (iconSize), 0 for the default. */
    public static int getIconSize() {
        return AppSettings.userStore.getInt("iconSize", 0);
    }

    public static void setThemeName(String name) {
        themeName = name;
    }

    /** The language the user chose, as stored in the settings; "" before a choice. */
    public static String getLocaleTag() {
        return Settings4.getLocaleTag();
    }

    public static void setLocale(String tag) {
        Settings4.getInstance().setLocaleTag(tag);
    }

    public static void setLocale(java.util.Locale locale) {
        setLocale(locale.getLanguage());
    }
}

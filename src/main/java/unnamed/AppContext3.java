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
}

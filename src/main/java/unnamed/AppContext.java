package unnamed;

/** The running application; the one created last is the current one. */
public abstract class AppContext {

    private static AppContext current;

    protected AppContext() {
        current = this;
    }

    /** The current application, or null before one starts. */
    public static AppContext current() {
        return current;
    }

    public String getName() {
        return VersionInfo.productName;
    }

    public String getVersion() {
        return VersionInfo.getVersionString();
    }
}

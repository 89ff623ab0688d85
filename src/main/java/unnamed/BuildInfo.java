/*
 * Gives the running build's version, read through VersionInfo; never instantiated.
 */
package unnamed;

/** The running build. */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static String version() {
        return VersionInfo.getVersionString();
    }
}

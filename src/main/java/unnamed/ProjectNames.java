package unnamed;

/** Project names as they may be used in file names. */
public final class ProjectNames {
    private ProjectNames() {
    }

    /** The name as {@link AppContext6#normalizeName} gives it. */
    public static String normalize(String name) {
        return AppContext6.normalizeName(name);
    }
}

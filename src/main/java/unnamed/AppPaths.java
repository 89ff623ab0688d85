package unnamed;

import java.nio.file.Path;

/** The user's folders: home, and the settings folder in it. */
public final class AppPaths {
    private static final AppPaths INSTANCE = new AppPaths();

    public static AppPaths get() {
        return INSTANCE;
    }

    public Path homeDir() {
        return Path.of(System.getProperty("user.home"));
    }

    public Path settingsDir() {
        return homeDir().resolve(".settings");
    }

    /** path made absolute, without . and .. parts. */
    public static Path normalize(Path path) {
        return path.toAbsolutePath().normalize();
    }
}

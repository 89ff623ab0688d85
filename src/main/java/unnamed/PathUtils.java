package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Folder helpers. */
public final class PathUtils {
    /** Where files go when no other folder is known: the user's home. */
    public static final Path DEFAULT_DIRECTORY = Path.of(System.getProperty("user.home"));

    private PathUtils() {
    }

    /** Makes the folder and its parents, where missing. */
    public static void createDirectories(Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

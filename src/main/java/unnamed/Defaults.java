package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** File helpers. */
public final class Defaults {

    private Defaults() {
    }

    /** Makes dir and its parents if they are missing. */
    public static void ensureDirectory(Path dir) throws IOException {
        Files.createDirectories(dir);
    }
}

package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Reads documents. */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    /** The document of the file at path; null if there is no such file. */
    public static Document3 read(Path path) {
        return Files.isRegularFile(path) ? new Document3(path) : null;
    }
}

package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Looks into files before they are imported. */
public final class FileProbe {
    private FileProbe() {
    }

    /** Whether the file at path is of a type the import reads and not empty; IOException if it cannot be read. */
    public static boolean isImportable(String path) throws IOException {
        File file = new File(path);
        return Files.size(file.toPath()) > 0 && ImportFileType.of(file) != null;
    }
}

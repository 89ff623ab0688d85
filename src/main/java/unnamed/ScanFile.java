package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/** A scan image waiting to be placed (e.g. one dropped on the program). */
public class ScanFile {
    private final Path path;

    public ScanFile(Path path) {
        this.path = path;
    }

    /** The file's name without extension. */
    public String getName() {
        return FilenameUtils.getBaseName(path.toString());
    }

    /** Lets the file go: with delete (and not keep) it is removed from disk. */
    public void release(boolean keep, boolean delete) {
        if (keep || !delete)
            return;
        try {
            Files.deleteIfExists(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

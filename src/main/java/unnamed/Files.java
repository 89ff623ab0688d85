package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Settings files: key=value lines. */
public final class Files {
    private Files() {
    }

    /** Adds the entries of file f to values; returns the file's text. */
    public static String read(File f, ConfigMap values) {
        try {
            String text = java.nio.file.Files.readString(f.toPath(), StandardCharsets.UTF_8);
            values.load(text);
            return text;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The number in s (0 when blank). */
    public static Number parseNumber(String s) {
        return s.isBlank() ? 0 : Double.valueOf(s.trim());
    }
}

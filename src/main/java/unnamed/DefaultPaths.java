package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Path helpers. */
public final class DefaultPaths {

    private DefaultPaths() {
    }

    /** path without the extension of its file name. */
    public static String stripExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path.substring(0, dot) : path;
    }

    /** Creates the folder target (isFolder) or the folder that holds it; whether that worked. */
    public static boolean prepare(Path target, boolean isFolder) {
        try {
            Path dir = isFolder ? target : target.toAbsolutePath().getParent();
            if (dir != null) {
                Files.createDirectories(dir);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }
}

package unnamed;

/** A file reference; reports write it through its text. */
public class FileDeleter {

    /** Opens file or folder with the desktop's program for it, where the desktop can. */
    public static void open(java.io.File file) {
        try {
            if (java.awt.Desktop.isDesktopSupported()) java.awt.Desktop.getDesktop().open(file);
        } catch (java.io.IOException | UnsupportedOperationException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
    }

    private String text;

    /** The reference written as text; type is what it resolves to (a Path). */
    public FileDeleter(String text, Class<?> type) {
        this.text = text;
    }

    /** The path: settings named as ${key} filled in from store, a relative path taken in the project's folder. */
    public java.util.function.Supplier<java.nio.file.Path> resolve(ConfigMap store, FileSuffix project) {
        return () -> ConfigResolver.toPath(ConfigResolver.fill(store, text), project);
    }

    /** Deletes the file or folder with all it holds; nothing if it is not there. */
    public static void delete(java.nio.file.Path path) {
        org.apache.commons.io.FileUtils.deleteQuietly(path.toFile());
    }
}

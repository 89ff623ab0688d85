package unnamed;

import java.nio.file.Path;

/** A source folder or file a config names, with its mode (null: the default). */
public class SourceEntry {
    private Path path;
    private String mode;
    private boolean active;
    /** The path as text with '/' separators and no trailing one, to compare entries. */
    public String normalized;

    public static String normalize(String path) {
        String p = path.replace('\\', '/');
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

package unnamed;

import java.nio.file.Path;

/** A file listed in the project security settings, with its flags. */
public class ConfigEntry {

    public String id;
    private Path path;
    private String flags;
    private boolean enabled;

    /** The id of a path: the path with '/' separators, in lower case. */
    public static String toId(String path) {
        return path.replace('\\', '/').toLowerCase();
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

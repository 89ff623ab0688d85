package unnamed;

import java.nio.file.Path;

/** A project as its config sees it: its folder, and whether everything in it is allowed. */
public class ProjectLayer {
    private final Path directory;
    private final boolean unrestricted;

    public ProjectLayer(Path directory, boolean unrestricted) {
        this.directory = directory;
        this.unrestricted = unrestricted;
    }

    /** The project's folder, or null. */
    public Path getDirectory() {
        return directory;
    }

    public boolean isUnrestricted() {
        return unrestricted;
    }
}

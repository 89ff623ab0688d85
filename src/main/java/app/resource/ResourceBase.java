package app.resource;

import java.nio.file.Path;

/** A folder that relative resource paths start from. */
public class ResourceBase {

    private final Path dir;

    public ResourceBase(Path dir) {
        this.dir = dir;
    }

    Path resolve(Path path) {
        return dir == null ? path : dir.resolve(path);
    }
}

package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** A field of a project: its source image (a path relative to the base folder) and its building. */
public class FieldSettings {
    private final Path baseDir;
    private final File source;
    private final BuildingSettings building;

    public FieldSettings(Path baseDir, File source, BuildingSettings building) {
        this.baseDir = baseDir;
        this.source = source;
        this.building = building;
    }

    /** Whether the source image is there to be read. */
    public boolean isReady() {
        return source != null && Files.isRegularFile(baseDir.resolve(source.getPath()));
    }

    public File getSource() {
        return source;
    }

    public Path getBaseDir() {
        return baseDir;
    }

    public BuildingSettings getBuilding() {
        return building;
    }

    /** The path of a page image of that status: a relative path is taken from the base folder. */
    public Path resolvePath(Path path, PageStatus status) {
        return path == null ? null : baseDir.resolve(path);
    }

    /** The name of the source image, with or without its extension. */
    public String getLabel(boolean withExtension) {
        String name = source == null ? "" : source.getName();
        return withExtension ? name : org.apache.commons.io.FilenameUtils.getBaseName(name);
    }
}

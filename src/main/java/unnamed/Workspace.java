package unnamed;

import java.nio.file.Path;

/** The folder the program works in. */
public class Workspace {

    private final Path directory;

    public Workspace(Path directory) {
        this.directory = directory;
    }

    public Path getDirectory() {
        return directory;
    }

    private static Workspace current;

    /** The workspace the program was started in (its working folder). */
    public static Workspace current() {
        if (current == null) {
            current = new Workspace(java.nio.file.Paths.get("").toAbsolutePath());
        }
        return current;
    }

    /** The project its folder is named for ("name_version"); null when the name is not of that form. */
    public ProjectInfo getFileSuffix() {
        String n = String.valueOf(directory.getFileName());
        int i = n.lastIndexOf('_');
        return i <= 0 || i == n.length() - 1 ? null : new ProjectInfo(n.substring(0, i), n.substring(i + 1));
    }
}

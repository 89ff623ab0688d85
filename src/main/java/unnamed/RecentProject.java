package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.UIManager;

/** A project opened before: its folder or file. */
public class RecentProject {
    private final Path path;

    public RecentProject(Path path) {
        this.path = path;
    }

    /** Its path, to be taken in the projects folder (it is absolute once opened). */
    public Path getRelativePath() {
        return path;
    }

    public String getName() {
        return String.valueOf(path.getFileName());
    }

    /** A folder or file icon, as the project is one or the other. */
    public Icon getIcon() {
        return UIManager.getIcon(Files.isDirectory(path) ? "FileView.directoryIcon" : "FileView.fileIcon");
    }
}

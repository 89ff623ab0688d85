package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Path helpers. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The file name in dir. */
    public static File resolveFile(Path dir, String name) {
        return dir.resolve(name).toFile();
    }

    public static File resolve(Path dir, String name) {
        return resolveFile(dir, name);
    }

    /** The project file of a folder (the folder's name with the project suffix), or the file itself; absolute and
     * normalized. With create, the file's folder is made when missing. */
    public static File normalize(File file, boolean create) {
        File f = (file.isDirectory() ? new File(file, file.getName() + FileEntry.FORMAT) : file).getAbsoluteFile();
        f = f.toPath().normalize().toFile();
        if (create) {
            f.getParentFile().mkdirs();
        }
        return f;
    }
}

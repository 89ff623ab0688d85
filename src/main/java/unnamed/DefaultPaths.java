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

    /** Flag helper: the path checks in force (never null, which keeps the callers on their normal path). */
    public static Checks[] getChecks() {
        return new Checks[0];
    }

    /** Whether path can be a folder to write into: it has a name and is no file. */
    public static boolean isValid(Path path) {
        return path != null && path.getFileName() != null && !Files.isRegularFile(path);
    }

    /** The folder of the program's log files. */
    public static final Path logDir = AppPaths.get().settingsDir().resolve("logs");

    /** Where output goes when the user names no folder. */
    public static final Path DESTINATION = AppPaths.get().homeDir();

    public static String readText(Path path) throws IOException {
        return Files.readString(path).trim();
    }

    /** Creates the file's folder and the file (empty) where they are missing; whether the file is there. */
    public static boolean ensureDir(java.io.File file) {
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The files in dir that filter accepts, sorted by name; with recursive also those in its sub-folders. */
    public static java.util.List<java.io.File> listFiles(java.io.File dir, FileFilter2 filter, boolean recursive) {
        java.util.List<java.io.File> found = new java.util.ArrayList<>();
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (java.io.File f : files) {
                if (f.isDirectory() && recursive) found.addAll(listFiles(f, filter, true));
                else if (f.isFile() && filter.accept(f)) found.add(f);
            }
        }
        return found;
    }

    /** Writes text to the file, with its folder created first if createDirs. */
    public static void write(Path path, String text, boolean createDirs) {
        if (createDirs) prepare(path, false);
        try {
            Files.writeString(path, text);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** The empty path: stands for "no folder chosen". */
    public static final Path fallback = Path.of("");

    /** The folder of the program's own files. */
    public static final Path BASE_PATH = AppPaths.get().settingsDir();

    /** name without the ending ext, if it has it. */
    public static String strip(String name, String ext) {
        return name.endsWith(ext) ? name.substring(0, name.length() - ext.length()) : name;
    }

    /** file as an absolute file. */
    public static java.io.File resolve(java.io.File file) {
        return file.getAbsoluteFile();
    }

    /** The path that stands for none (see {@link #fallback}). */
    public static final Path defaultPath = fallback;
}

package unnamed;

import java.nio.file.Path;

/** The user's preferences of the program. */
public class Preferences {
    private final Directories directories = new Directories();

    /** The user's folders. */
    public Directories getDirectories() {
        return directories;
    }

    /** The user's folders for the documents. */
    public static class Directories {
        /** The user's folder for the document: one named after it in the settings folder; the settings folder without one. */
        public Path getDirectory(FileSuffix document) {
            Path dir = AppPaths.get().settingsDir();
            return document == null || document.getName().isEmpty() ? dir : dir.resolve(document.getName());
        }
    }

    /** Whether imported files are tagged unless the user says otherwise. */
    public static boolean tagByDefault;
}

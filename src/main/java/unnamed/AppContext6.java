package unnamed;

import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Date;

/** The context that site-profile pages are made in: the page name and folder, and facts of a project. */
public abstract class AppContext6 {

    private static AppContext6 instance;

    protected AppContext6() {
        instance = this;
    }

    public static AppContext6 getInstance() {
        return instance;
    }

    /** name without accents, each run of other characters than letters, digits, '-' and '.' made one '_'. */
    public static String normalizeName(String name) {
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.trim().replaceAll("[^A-Za-z0-9.-]+", "_");
    }

    /** The name of the page of this user. */
    public abstract String getPageName();

    /** The folder the page files are read from. */
    public abstract Path getSourceDir();

    /** The type of pages that name none. */
    public String getDefaultType() {
        return FileEntry.class.getSimpleName();
    }

    /** The project's folder, as is or absolute. */
    public Path getLocation(FileEntry entry, boolean absolute) {
        Path p = entry.getBasePath();
        return absolute ? p.toAbsolutePath() : p;
    }

    public Date getModified(FileEntry entry) {
        return entry.getModified();
    }

    public long getSize(FileEntry entry) {
        return entry.getSize();
    }
}

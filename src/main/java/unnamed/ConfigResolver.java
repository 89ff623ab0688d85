package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Resolves the values of a settings store: ${key} places are filled from it, relative paths taken in a folder. */
public final class ConfigResolver {

    private static final ConfigResolver INSTANCE = new ConfigResolver();
    private static final Pattern PLACE = Pattern.compile("\\$\\{([^}]*)}");

    private ConfigResolver() {
    }

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }

    public String getSettingsDirectory() {
        return AppPaths.get().settingsDir().toString();
    }

    public static String getAsString(ConfigMap store, String key) {
        return store.getString(key, "");
    }

    /** text with each ${key} replaced by the key's value ("" for none). */
    static String fill(ConfigMap store, String text) {
        Matcher m = PLACE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(getAsString(store, m.group(1))));
        return m.appendTail(sb).toString();
    }

    /** text as a path, a relative one taken in the project's folder. */
    static Path toPath(String text, FileSuffix project) {
        Path p = Paths.get(text);
        Path dir = project == null ? null : project.getDirectory();
        return p.isAbsolute() || dir == null ? p : dir.resolve(p);
    }

    /** Adds entry, its path resolved, to list when it is enabled. */
    public static void addResolved(List<ConfigEntry> list, ConfigEntry entry, ConfigMap store, FileSuffix project) {
        if (!entry.isEnabled()) return;
        entry.setPath(toPath(fill(store, entry.getPath().toString()), project));
        list.add(entry);
    }

    /** The path stored under key, taken in the document's folder; null if none is stored. */
    public static Path resolvePath(ConfigMap store, String key, boolean lenient, DocumentServices doc) {
        String text = resolveString(store, lenient, doc, store.getString(key, ""));
        if (Lists.isBlank(text)) return null;
        Path p = Paths.get(text);
        return p.isAbsolute() || doc == null || doc.getDirectory() == null ? p : Paths.get(doc.getDirectory()).resolve(p);
    }

    public static String resolveString(ConfigMap store, boolean lenient, DocumentServices doc, String source) {
        return fill(store, source);
    }

    /** The value of key, its places filled. */
    public static String resolveSetting(ConfigMap store, boolean lenient, FileSuffix project, String key) {
        return fill(store, getAsString(store, key));
    }
}

package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Resolves config values: ${name} is replaced by the setting name, else the system property, else left. */
public final class PathResolver {
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    private PathResolver() {
    }

    /** The platform the program runs on. */
    public static PlatformTarget current() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        return os.startsWith("win") ? PlatformTarget.WINDOWS : os.contains("mac") ? PlatformTarget.MAC : PlatformTarget.LINUX;
    }

    /** The setting's value, resolved; "" if there is none. */
    public static Object lookup(PropertyStore settings, String key) {
        return resolveText(settings, false, current(), settings.getString(key, ""));
    }

    /** text with its ${name} places filled; strict: a name with no value is an error. */
    public static String resolveText(PropertyStore settings, boolean strict, PlatformTarget target, String text) {
        if (text == null)
            return null;
        Matcher m = VAR.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String v = settings.containsKey(name) ? settings.getString(name, "") : System.getProperty(name);
            if (v == null && strict)
                throw new IllegalArgumentException("no value for " + name);
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        return m.appendTail(sb).toString();
    }

    /** As resolveText; ${dir} also stands for the project's folder. */
    public static String resolveTextForLayer(PropertyStore settings, boolean strict, ProjectLayer layer, String text) {
        if (layer != null && layer.getDirectory() != null && text != null)
            text = text.replace("${dir}", layer.getDirectory().toString());
        return resolveText(settings, strict, current(), text);
    }

    /** The path the setting key names, resolved; null if it is not set. */
    public static Path resolvePath(PropertyStore settings, String key, boolean strict, PlatformTarget target) {
        String v = settings.getString(key, null);
        return v == null || v.isEmpty() ? null : Paths.get(resolveText(settings, strict, target, v));
    }

    /** Adds the entry to results, its path resolved against the project's folder. */
    public static void addResolved(List<SourceEntry> results, SourceEntry entry, PropertyStore settings, ProjectLayer layer) {
        Path p = Paths.get(resolveTextForLayer(settings, false, layer, entry.getPath().toString()));
        if (!p.isAbsolute() && layer != null && layer.getDirectory() != null)
            p = layer.getDirectory().resolve(p);
        SourceEntry r = new SourceEntry();
        r.setPath(p.normalize());
        r.setMode(entry.getMode());
        r.normalized = SourceEntry.normalize(r.getPath().toString());
        r.setActive(true);
        results.add(r);
    }
}

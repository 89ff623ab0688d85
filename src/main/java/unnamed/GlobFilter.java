package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

/**
 * A file type given by a name pattern such as {@code *.ext} or by a file name: the type is the
 * name's extension. It matches files of that type and builds their names.
 */
public class GlobFilter implements FileFilter2 {

    private final String suffix;

    public GlobFilter(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        int dot = base.lastIndexOf('.');
        suffix = dot < 0 ? "" : base.substring(dot);
    }

    public GlobFilter(File file) {
        this(file.getName());
    }

    public String getPattern() {
        return "*" + suffix;
    }

    /** The extension with its dot, or "" for a type without one. */
    public String getSuffix() {
        return suffix;
    }

    @Override
    public boolean accept(File file) {
        return hasSuffix(file.getName());
    }

    /** name with this type's suffix, or without it. */
    public String fileName(String name, boolean withSuffix) {
        if (hasSuffix(name)) {
            return withSuffix ? name : name.substring(0, name.length() - suffix.length());
        }
        return withSuffix ? name + suffix : name;
    }

    /** path with its file name given or stripped of this type's suffix. */
    public Path resolve(Path path, boolean withSuffix) {
        return path.resolveSibling(fileName(path.getFileName().toString(), withSuffix));
    }

    private boolean hasSuffix(String name) {
        return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobFilter && ((GlobFilter) o).suffix.equalsIgnoreCase(suffix);
    }

    @Override
    public int hashCode() {
        return suffix.toLowerCase(Locale.ROOT).hashCode();
    }

    /** The extensions of the types, without their dots. */
    public static String[] toExtensions(java.util.List<GlobFilter> types) {
        return types.stream().map(t -> t.suffix.replaceFirst("^\\.", "")).toArray(String[]::new);
    }

    /** The type of the file. */
    public static GlobFilter of(File file) {
        return new GlobFilter(file);
    }
}

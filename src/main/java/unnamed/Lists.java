package unnamed;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/** Null-safe helpers for strings, collections and values. */
public final class Lists {

    private Lists() {
    }

    /** pattern filled in with args, as {@link MessageFormat} does. */
    public static String format(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    /** fn applied to value, or otherwise when value is null. */
    public static <T, R> R mapOr(T value, Function<? super T, ? extends R> fn, R otherwise) {
        return value == null ? otherwise : fn.apply(value);
    }

    /** s on one line: runs of tabs and line breaks become one space; trimmed. */
    public static String cleanString(String s) {
        return s == null ? null : s.replaceAll("[\\t\\r\\n]+", " ").trim();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** s trimmed; "" for null. */
    public static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** The items joined by separator; "" for null. */
    public static String join(String separator, List<String> items) {
        return items == null ? "" : String.join(separator, items);
    }

    /** Whether path is null or empty. */
    public static boolean isUnset(Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** The array as a fixed-size list. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return java.util.Arrays.asList(items);
    }

    /** value as a type, or null when it is another type (strict: then an error). */
    public static <T> T cast(Object value, Class<T> type, boolean strict) {
        if (type.isInstance(value) || (value == null && !strict)) {
            return type.cast(value);
        }
        if (strict) {
            throw new ClassCastException(String.valueOf(value));
        }
        return null;
    }

    /** The constant of type named name (any case), or def. */
    public static <E extends Enum<E>> E toEnum(Class<E> type, String name, E def) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return e;
            }
        }
        return def;
    }

    /** A length with that many decimals, padded to width characters. */
    public static String formatLength(double length, int decimals, int width) {
        return String.format(java.util.Locale.ROOT, "%" + (width > 0 ? width : "") + "." + decimals + "f", length);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /** Whether path is null or names nothing on disk. */
    public static boolean isMissing(Path path) {
        return path == null || isMissing(path.toFile());
    }

    public static boolean isTrue(Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    /** The number in s, read with '.' or ',' as decimal mark. */
    public static double parseDouble(String s) {
        return Double.parseDouble(s.trim().replace(',', '.'));
    }

    /** v rounded to that many decimals. */
    public static double round(double v, int decimals) {
        return java.math.BigDecimal.valueOf(v).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** f as text, as Float.parseFloat reads it back. */
    public static String formatFloat(float f) {
        return Float.toString(f);
    }

    /** Whether a and b are equal (both null counts as equal). */
    public static boolean areEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    /** A length for display: three decimals. */
    public static String formatLength(double length) {
        return formatLength(length, 3, 0);
    }

    /** An angle for display, with two decimals and the unit's name. */
    public static String formatAngle(double angle, AngleUnit unit) {
        return String.format(java.util.Locale.ROOT, "%.2f %s", angle, unit.name().toLowerCase());
    }

    /** Whether file is null or names nothing on disk. */
    public static boolean isMissing(java.io.File file) {
        return file == null || !file.exists();
    }

    /** The items of a, then those of b, in one new array. */
    public static <T> T[] concat(T[] a, T[] b) {
        T[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Whether path is set but names no regular file, so it is skipped. */
    public static boolean isIgnored(Path path) {
        return path != null && !java.nio.file.Files.isRegularFile(path);
    }
}

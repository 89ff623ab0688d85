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
}

package unnamed;

/** Text helpers. */
public final class TextUtil {

    private TextUtil() {
    }

    /** text cut at the first separator into two parts (the second "" without one), trimmed if asked. */
    public static String[] split(String text, String separator, boolean trim) {
        int at = text.indexOf(separator);
        String[] parts = at < 0 ? new String[] {text, ""} : new String[] {text.substring(0, at), text.substring(at + separator.length())};
        if (trim) {
            parts[0] = parts[0].trim();
            parts[1] = parts[1].trim();
        }
        return parts;
    }
}

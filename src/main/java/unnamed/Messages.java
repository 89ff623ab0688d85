package unnamed;

/** A localised message, named by its key. */
public class Messages {

    private final String key;

    public Messages(String key) {
        this.key = key;
    }

    private Object[] args = {};

    /** A message whose {n} places are filled with args. */
    public Messages(String key, Object... args) {
        this(key);
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    /** The title of error messages. */
    public static final Messages ERROR = new Messages("error");

    public static String getString(String key) {
        return get(key);
    }

    public static String getString(String key, Object[] args) {
        return get(key, args);
    }

    /** The text of key in the current language, its {n} places filled with args. */
    public static String format(String key, Object... args) {
        return java.text.MessageFormat.format(Localizer.get(key), args);
    }

    public static String get(String key, Object... args) {
        return format(key, args);
    }

    /** The program's own messages. */
    public static final Messages DEFAULT = new Messages(null);

    /** The message's text in the current language. */
    @Override
    public String toString() {
        return key == null ? "" : get(key, args);
    }

    /** A label with no text. */
    public static final Messages EMPTY = new Messages(null);
}

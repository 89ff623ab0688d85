package unnamed;

/** A label, named by its message key. */
public class Messages2 {

    public final String key;

    public Messages2(String key) {
        this.key = key;
    }

    /** No text: the default. */
    public static final Messages2 DEFAULT = new Messages2(null);

    /** The text of key in the current language. */
    public static String getString(String key) {
        return Localizer.get(key);
    }

    /** The text of key with args put in. */
    public static String get(String key, Object[] args) {
        return java.text.MessageFormat.format(getString(key), args);
    }
}

package unnamed;

/** A label, named by its message key. */
public class Messages2 {

    public final String key;

    public Messages2(String key) {
        this.key = key;
    }

    /** The text of key in the current language. */
    public static String getString(String key) {
        return Localizer.get(key);
    }
}

package unnamed;

/** Log and status messages by key, in the user's language. */
public final class Messages3 {
    private Messages3() {
    }

    public static String getMessage(String key) {
        return Localizer.get(key);
    }

    /** The text of key in the user's language. */
    public static String translate(String key) {
        return Localizer.get(key);
    }
}

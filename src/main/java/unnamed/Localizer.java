package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the user interface in the chosen language; a key with no text stands for itself. */
public final class Localizer {

    private static Locale locale = Locale.getDefault();

    private Localizer() {
    }

    public static Locale getLocale() {
        return locale;
    }

    public static void setLocale(Locale l) {
        locale = l;
    }

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle("messages", locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String translate(String key) {
        return get(key);
    }

    /** Starts in the default language, with texts read afresh. */
    public static void init() {
        locale = Locale.getDefault();
        ResourceBundle.clearCache();
    }
}

package unnamed;

import java.text.MessageFormat;

/** The layout of group list files. */
public enum ListFormat {
    INSTANCE;

    /** The character that starts a comment line. */
    public char commentPrefix() {
        return '#';
    }

    /** pattern filled in with args, as {@link MessageFormat} does. */
    public String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}

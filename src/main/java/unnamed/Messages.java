package unnamed;

/** A localised message, named by its key. */
public class Messages {

    private final String key;

    public Messages(String key) {
        this.key = key;
    }
}

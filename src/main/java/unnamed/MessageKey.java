package unnamed;

/** The key naming a task or message. */
public class MessageKey {

    private final String key;

    public MessageKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}

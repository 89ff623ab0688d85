package unnamed;

/** A message whose text is given as it is, not looked up. */
public class Message extends Messages {

    public Message(String text) {
        super(text);
    }

    @Override
    public String toString() {
        return getKey();
    }
}

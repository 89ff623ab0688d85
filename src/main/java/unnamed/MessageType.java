package unnamed;

/** The kind of a notification. */
public enum MessageType {
    MESSAGEWITHACTION
}

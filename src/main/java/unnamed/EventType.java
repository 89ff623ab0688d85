package unnamed;

/** The event types an overlay component can take, each one bit of an event mask. */
public enum EventType {
    EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED;

    public int bit() {
        return 1 << ordinal();
    }

    /** The mask of this type and other. */
    public int combine(EventType other) {
        return bit() | other.bit();
    }
}

package unnamed;

/** The kind of an overlay input event. */
public enum EventKind {
    MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED
}

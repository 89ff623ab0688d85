package unnamed;

/** How a button shows: usable, read-only or not at all. */
public enum ButtonState {
    ENABLED, READ_ONLY, HIDDEN
}

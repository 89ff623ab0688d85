package unnamed;

/** State changes of the application that controllers react to. */
public enum ActionType {
    APP_READY,
    /** Set the kind of item the editor creates (null: the default). */
    SET_ITEM_CREATE_MODE_CLASS,
    /** Show the viewer's window of a page (the page is the argument). */
    SHOW_POV_WINDOW
}

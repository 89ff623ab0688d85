package unnamed;

/** State changes of the application that controllers react to. */
public enum ActionType {
    APP_READY
}

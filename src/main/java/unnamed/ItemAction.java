package unnamed;

/** The commands of the buttons of a property panel. */
public enum ItemAction {
    SHOWNAME, LOCALIZE, REMOVE
}

package unnamed;

/** How an item is shown among the others: normally, or alone. */
public enum Isolation {
    NONE, ISOLATE, EXCLUDE;

    public String getLabel() {
        return name();
    }
}

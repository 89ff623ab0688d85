package unnamed;

/** A change of the document model: its kind, and whether more of it is still to come (a drag). */
public class ModelEvent {

    private final ChangeType type;
    private final boolean adjusting;

    public ModelEvent(ChangeType type, boolean adjusting) {
        this.type = type;
        this.adjusting = adjusting;
    }

    public ChangeType getType() {
        return type;
    }

    public boolean isAdjusting() {
        return adjusting;
    }
}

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

    private CompositeNode composite;

    /** A change of the data of composite. */
    public ModelEvent(ChangeType type, CompositeNode composite) {
        this(type, false);
        this.composite = composite;
    }

    /** The composite that changed, or null. */
    public CompositeNode getComposite() {
        return composite;
    }
}

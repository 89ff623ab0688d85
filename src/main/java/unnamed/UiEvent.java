package unnamed;

/** An input event of the overlay; once a listener has handled it, the components below see it consumed. */
public class UiEvent {
    public final EventKind kind;
    private boolean handled;

    public UiEvent(EventKind kind) {
        this.kind = kind;
    }

    public void setHandled() {
        handled = true;
    }

    public boolean isConsumed() {
        return handled;
    }

    public boolean isHandled() {
        return handled;
    }
}

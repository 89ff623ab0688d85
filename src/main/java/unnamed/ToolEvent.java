package unnamed;

/** An event given to the active tool: what the user picked. */
public class ToolEvent {

    private final Object target;

    public ToolEvent(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }
}

package unnamed;

/** The working context of a document item: whether it is active, its tree builder and listener. */
public class ModelContext {
    private final ModelBuilder builder = new ModelBuilder();
    private ContextListener listener;
    private boolean active;

    ModelContext(Item3 item) {
        builder.root = item;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (listener != null) {
            listener.contextChanged(this, active);
        }
    }

    public ModelBuilder getModelBuilder() {
        return builder;
    }

    public void setContextListener(ContextListener listener) {
        this.listener = listener;
    }
}

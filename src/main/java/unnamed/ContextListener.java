package unnamed;

/** Told when a model context is switched on or off. */
public interface ContextListener {
    void contextChanged(ModelContext context, boolean active);
}

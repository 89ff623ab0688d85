package unnamed;

/** Tells the entity that a tool acts on (or null). */
public interface TargetProvider {
    Entity getTarget();
}

package unnamed;

/** Tells the target type that a type rule stands for. */
public interface TypeProvider {
    Target typeFor(TypeRule rule);
}

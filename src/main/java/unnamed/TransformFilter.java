package unnamed;

/** Which items a transform may change. */
public interface TransformFilter {
    boolean accept(Item item);
}

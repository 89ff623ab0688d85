package unnamed;

/** A property that an added item shows: its key name and label. */
public record ItemKey(String name, Messages label) {
}

package unnamed;

/** A key of an item's exported properties. */
public interface Property {
}

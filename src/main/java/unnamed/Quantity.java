package unnamed;

/** What a unit measures. */
public enum Quantity {
    NONE, LENGTH, SURFACE, VOLUME, ANGLE, TIME
}

package unnamed;

/** Levels of the graphics features the machine can run, lowest first. */
public enum FeatureLevel {
    VERY_LOW, LOW, MEDIUM, HIGH;

    public boolean isAtLeast(FeatureLevel other) {
        return compareTo(other) >= 0;
    }
}

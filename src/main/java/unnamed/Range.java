package unnamed;

/** A range of values from min to max. */
public record Range(double min, double max) {

    public Range(Range other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}

package unnamed;

/** Units of duration; durations are kept as whole milliseconds. */
public enum DurationUnit implements UnitValue.Unit {
    MILLISECONDS(0.001), SECONDS(1), MINUTES(60), HOURS(3600), DAY(86400);

    private final double factor;

    DurationUnit(double factor) {
        this.factor = factor;
    }

    @Override
    public Quantity getQuantity() {
        return Quantity.TIME;
    }

    @Override
    public double getFactor() {
        return factor;
    }

    /** value in unit, as milliseconds. */
    public static double convert(double value, DurationUnit unit) {
        return value * unit.factor * 1000;
    }
}

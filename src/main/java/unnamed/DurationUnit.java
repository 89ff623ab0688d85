package unnamed;

/** Units of duration. */
public enum DurationUnit implements UnitValue.Unit {
    SECONDS(1);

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
}

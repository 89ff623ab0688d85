package unnamed;

/** Units of length. */
public enum LengthUnit implements UnitValue.Unit {
    METRE(1), CENTIMETER(0.01), MILLIMETER(0.001), DECIMETER(0.1);

    private final double factor;

    LengthUnit(double factor) {
        this.factor = factor;
    }

    @Override
    public Quantity getQuantity() {
        return Quantity.LENGTH;
    }

    @Override
    public double getFactor() {
        return factor;
    }
}

package unnamed;

/** Units of angle. */
public enum AngleUnit implements UnitValue.Unit {
    RADIAN(1);

    private final double factor;

    AngleUnit(double factor) {
        this.factor = factor;
    }

    @Override
    public Quantity getQuantity() {
        return Quantity.ANGLE;
    }

    @Override
    public double getFactor() {
        return factor;
    }
}

package unnamed;

/** Units of area. */
public enum SurfaceUnit implements UnitValue.Unit {
    METRE2(1);

    private final double factor;

    SurfaceUnit(double factor) {
        this.factor = factor;
    }

    @Override
    public Quantity getQuantity() {
        return Quantity.SURFACE;
    }

    @Override
    public double getFactor() {
        return factor;
    }
}

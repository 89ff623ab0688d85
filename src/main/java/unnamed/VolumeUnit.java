/*
 * Volume units for UnitValue; each reports Quantity.VOLUME and a factor, and the single cubic
 * metre constant has factor 1.
 */
package unnamed;

/** Units of volume. */
public enum VolumeUnit implements UnitValue.Unit {
    METRE3(1);

    private final double factor;

    VolumeUnit(double factor) {
        this.factor = factor;
    }

    @Override
    public Quantity getQuantity() {
        return Quantity.VOLUME;
    }

    @Override
    public double getFactor() {
        return factor;
    }
}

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

    /** The unit lengths are entered and shown in. */
    public static final LengthUnit PIVOT = METRE;

    /** The number in text (a unit name after it is ignored); null if there is none. */
    public static Double parse(String text) {
        try {
            return Double.valueOf(text.trim().replaceAll("[^0-9.]+$", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Point p (metres) in this unit, if scale; else as it is. */
    public geometry.Point3 toDisplay(org.jogamp.vecmath.Tuple3d p, boolean scale) {
        geometry.Point3 r = new geometry.Point3(p);
        if (scale)
            r.scale(1 / factor);
        return r;
    }

    /** A direction, made unit length if normalize. */
    public geometry.Vector3 toDisplay(org.jogamp.vecmath.Tuple3f d, boolean normalize) {
        geometry.Vector3 r = new geometry.Vector3(d);
        if (normalize)
            r.normalize();
        return r;
    }
}

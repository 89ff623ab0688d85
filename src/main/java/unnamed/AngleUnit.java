package unnamed;

/** Units of angle. */
public enum AngleUnit implements UnitValue.Unit {
    RADIAN(1), DEGREE(Math.PI / 180);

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

    /** The number text gives, in this unit; lenient ignores a unit sign after it. Null if there is no number. */
    public UnitValue<AngleUnit> parse(String text, boolean lenient) {
        String t = text.trim();
        if (lenient) t = t.replaceAll("[^0-9.,+\\-eE]+$", "");
        try {
            return new UnitValue<>(this, Double.parseDouble(t.replace(',', '.')));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

package unnamed;

import java.util.Locale;

/** A number in a unit. */
public class UnitValue<U extends UnitValue.Unit> {

    /** A unit: its quantity and its size in the quantity's base unit. */
    public interface Unit {
        Quantity getQuantity();

        double getFactor();
    }

    private final U unit;
    private final double value;

    public UnitValue(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    public Quantity getQuantity() {
        return unit.getQuantity();
    }

    /** The same amount in another unit of the quantity. */
    public <V extends Unit> UnitValue<V> to(V target) {
        return new UnitValue<>(target, value * unit.getFactor() / target.getFactor());
    }

    /** The number, with at most precision decimals. */
    public String format(int precision, Locale locale) {
        return DateFormatter.formatNumber(value, precision, 0, locale);
    }

    public <V extends Unit> UnitValue<V> convertTo(V target) {
        return to(target);
    }

    public float floatValue() {
        return (float) value;
    }

    /** The number, with at most precision decimals, for the language of the user interface. */
    public String format(int precision) {
        return format(precision, Localizer.getLocale());
    }

    public double doubleValue() {
        return value;
    }
}

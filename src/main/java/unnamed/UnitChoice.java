package unnamed;

import geometry.ImperialUnitSource;
import geometry.Point3;

/** A unit system to show a measurement in: the default, metric (double points) or imperial. */
public class UnitChoice {
    private final String name;
    private final long code;

    private UnitChoice(String name, long code) {
        this.name = name;
        this.code = code;
    }

    public static UnitChoice defaultUnit() {
        return new UnitChoice("Default", 0);
    }

    /** The metric units that points are kept in. */
    public static UnitChoice of(Point3 sample) {
        return new UnitChoice("Metric", 1);
    }

    public static UnitChoice of(ImperialUnitSource sample) {
        return new UnitChoice("Imperial", 2);
    }

    public long getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}

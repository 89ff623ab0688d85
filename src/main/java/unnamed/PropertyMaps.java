package unnamed;

import java.util.Map;

/** Helpers for property value maps. */
public final class PropertyMaps {

    private PropertyMaps() {
    }

    /** Puts value, as text to a thousandth. */
    public static void put(FeatureProperty key, Double value, Map<FeatureProperty, String> map) {
        map.put(key, String.valueOf(Math.round(value * 1000) / 1000.0));
    }
}

package unnamed;

import java.util.Map;

/** Evaluates a value name, or a number, on an object. */
public final class ExpressionUtils {

    private ExpressionUtils() {
    }

    /** A number for a number; else the value named key of a feature (measured, parameter, attribute) or map; else null. */
    public static Object evaluate(String key, Object target) {
        try {
            return Double.valueOf(key.trim());
        } catch (NumberFormatException e) {
            // a name
        }
        if (target instanceof BaseFeature f)
            for (Map<String, Object> m : java.util.List.of(f.values, f.parameters, f.attributes))
                if (m.get(key) != null)
                    return m.get(key);
        return target instanceof Map<?, ?> m ? m.get(key) : null;
    }
}

package unnamed;

import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Convenience methods to filter lists and streams only by an object type
 */
public class TypeFilters {

    /**
     * Is an object of a given type
     */
    public static <RESULT extends INPUT, INPUT> Predicate<INPUT> isInstanceOf(Class<RESULT> clazz) {
        /* Determine by the reflection API if an object is an instance of a given class */
        return clazz::isInstance;
    }

    /**
     * Filters a stream by a given object type
     */
    public static <RESULT extends INPUT, INPUT> Stream<RESULT> filterByType(Stream<INPUT> stream, Class<RESULT> clazz) {
        /* Keep only instances of the given type */
        return stream.filter(isInstanceOf(clazz))
                /* Cast to the new type */
                .map(clazz::cast);

    }
}

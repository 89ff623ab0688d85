/*
 * Checks that filterByType keeps only the elements of a stream that are instances of the given
 * class.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class TypeFiltersTest {
    @Test
    void keepsOnlyObjectsOfTheType() {
        // The Integer, the Double and the null are dropped, and "a" and "b" keep their order.
        List<String> strings = TypeFilters.filterByType(Stream.<Object>of("a", 1, "b", null, 2.0), String.class)
                .collect(Collectors.toList());
        assertEquals(List.of("a", "b"), strings);
    }
}

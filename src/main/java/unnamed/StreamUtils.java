package unnamed;

import java.util.Collection;
import java.util.function.Function;

/** Stream helpers. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** The largest value of fn over items, or empty when there are none. */
    public static <T, R extends Comparable<R>> R max(Collection<? extends T> items, Function<? super T, R> fn, R empty) {
        return items.stream().map(fn).max(Comparable::compareTo).orElse(empty);
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The entries that can serve as source profiles. */
public final class ClContext {
    private static final List<Context> contexts = new ArrayList<>();

    private ClContext() {
    }

    public static List<Context> getContexts() {
        return contexts;
    }
}

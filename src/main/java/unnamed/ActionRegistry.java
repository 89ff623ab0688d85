package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The candidates that add items to property panels. */
public final class ActionRegistry {
    private static final ActionRegistry instance = new ActionRegistry();
    private final List<BaseCandidate> candidates = new CopyOnWriteArrayList<>();

    public static ActionRegistry getInstance() {
        return instance;
    }

    public void register(BaseCandidate candidate) {
        candidates.add(candidate);
    }

    public int size() {
        return candidates.size();
    }

    /** Gives action each candidate that applies to entry; true if any did. */
    public boolean forEachCandidate(Consumer<BaseCandidate> action, Entry entry) {
        boolean any = false;
        for (BaseCandidate c : candidates)
            if (c.appliesTo(entry)) {
                action.accept(c);
                any = true;
            }
        return any;
    }

    /** The candidate, if it applies to entry; else null. */
    public static BaseCandidate resolve(BaseCandidate candidate, Entry entry) {
        return candidate.appliesTo(entry) ? candidate : null;
    }
}

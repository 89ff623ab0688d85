package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/** Decides which entities of a scene stay shown when a region is isolated; it tests true for those. */
public class IsolationFilter implements Predicate<Entity> {

    private final Collection<Entity> scene, pinned;
    private final boolean partly;
    final String name;
    private final Set<Entity> shown = new HashSet<>();

    /** pinned: entities always shown (null for none); partly: an entity partly in the region counts as in. */
    public IsolationFilter(Collection<Entity> scene, Collection<Entity> pinned, boolean partly, String name) {
        this.scene = scene;
        this.pinned = pinned;
        this.partly = partly;
        this.name = name;
    }

    /**
     * Picks the shown entities: ISOLATE those in the region, EXCLUDE those outside, NONE all (pinned ones always).
     * Whether any entity of the region's choice is shown.
     */
    public boolean apply(IsolationRegion region, Isolation mode) {
        shown.clear();
        boolean any = false;
        for (Entity e : scene) {
            boolean pick = mode == Isolation.NONE || region.contains(e, partly) == (mode == Isolation.ISOLATE);
            any |= pick;
            if (pick || pinned != null && pinned.contains(e)) shown.add(e);
        }
        return any;
    }

    @Override
    public boolean test(Entity e) {
        return shown.contains(e);
    }
}

package unnamed;

import java.util.function.Predicate;

/** Adds an item for property to the panels of the entries it applies to. */
public class BaseCandidate {
    public final ItemKey property;
    private final Predicate<Entry> appliesTo;

    public BaseCandidate(ItemKey property, Predicate<Entry> appliesTo) {
        this.property = property;
        this.appliesTo = appliesTo;
    }

    boolean appliesTo(Entry entry) {
        return appliesTo.test(entry);
    }
}

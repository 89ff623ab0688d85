package unnamed;

import java.util.function.Predicate;

/** Tests candidates against a rule's target within the rule's scope. */
public class ScopeFilter implements Predicate<Candidate> {

    private final FilterRule rule;

    public ScopeFilter(FilterRule rule) {
        this.rule = rule;
    }

    @Override
    public boolean test(Candidate c) {
        return rule.matchesPoint(c.getX(), c.getY(), c.getZ(), null);
    }
}

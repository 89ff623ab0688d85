/*
 * Holds the clock's on/off flag, a set of held groups and a tick interval made of a count and a
 * unit. Callers set these, and the interval is read back in milliseconds.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The timeline clock: its tick interval and the groups it holds still. */
public class IntervalListener {
    /**
     * Keeps groups in the order they were added; adding the same group twice keeps one entry.
     */
    private final Set<Group> held = new LinkedHashSet<>();
    private boolean enabled = true;
    private int value = 1;
    private DurationUnit unit = DurationUnit.SECONDS;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addGroup(Group group) {
        held.add(group);
    }

    public void removeGroup(Group group) {
        held.remove(group);
    }

    public boolean holds(Group group) {
        return held.contains(group);
    }

    public void setIntervalValue(int value) {
        this.value = value;
    }

    public void setIntervalUnit(DurationUnit unit) {
        this.unit = unit;
    }

    /** The time between ticks, in ms. */
    public long getIntervalMillis() {
        // The count times the unit's factor is taken as seconds, then turned into ms and rounded;
        // e.g. 3 with a factor of 0.5 gives 1500.
        return Math.round(value * unit.getFactor() * 1000);
    }
}

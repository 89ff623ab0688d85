/*
 * ORs the bit of each given event type into one mask; with no types the mask is 0.
 */
package unnamed;

/** Event masks of overlay components. */
public final class EventMasks {
    private EventMasks() {
    }

    public static int maskOf(EventType... types) {
        int mask = 0;
        for (EventType t : types) mask |= t.bit();
        return mask;
    }
}

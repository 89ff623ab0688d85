/*
 * Copies an entry's six channels a to f into final fields once, at construction, so later
 * reassignments in the entry are not seen.
 */
package unnamed;

/** The six channels of an entry. */
public class Channels {
    public final Channel channelA, channelB, channelC, channelD, channelE, channelF;

    public Channels(Context2 entry) {
        channelA = entry.a;
        channelB = entry.b;
        channelC = entry.c;
        channelD = entry.d;
        channelE = entry.e;
        channelF = entry.f;
    }
}

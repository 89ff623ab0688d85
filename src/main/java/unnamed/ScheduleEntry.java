/*
 * Immutable value for one schedule row, with the time span in milliseconds; its fields are set
 * once by the constructor and read through getters.
 */
package unnamed;

/** A row of an entry's schedule: a named time span (ms), selected or not. */
public class ScheduleEntry {
    private final String id, name;
    private final long created, start, end;
    private final boolean selected;

    /**
     * In the argument order, selected comes before start and end, unlike the order of the field
     * declarations.
     */
    public ScheduleEntry(String id, String name, long created, boolean selected, long start, long end) {
        this.id = id;
        this.name = name;
        this.created = created;
        this.selected = selected;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}

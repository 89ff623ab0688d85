package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A section of the schedule: its subsections; inactive ones are not offered. */
public class ScheduleSection {
    private final String name;
    private final boolean active;
    private final List<Subsection> subsections = new ArrayList<>();

    public ScheduleSection(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public List<Subsection> getSubsections() {
        return subsections;
    }

    @Override
    public String toString() {
        return name;
    }
}

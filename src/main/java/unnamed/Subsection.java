package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A subsection of a schedule section: the groups assigned to it. */
public class Subsection {
    private final String name;
    private final boolean active;
    private final List<Group> groups = new ArrayList<>();

    public Subsection(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        return name;
    }
}

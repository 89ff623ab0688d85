package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.jogamp.vecmath.Matrix4f;

/** A group of the schedule tree: its entries, its start and whether it is shown. */
public class Group {
    private String name;
    private final Group parent;
    private final ArrayList<Element3> children = new ArrayList<>();
    private final Calendar calendar = Calendar.getInstance();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean enabled = true;

    /** A group named name below parent (null: the root). */
    public Group(String name, Group parent) {
        this.name = name;
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public Group getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    /** The names from the root down to this group. */
    public String getPath() {
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    public String getTitle() {
        return getPath();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public ArrayList<Element3> getChildren() {
        return children;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Runs r after each change of the group. */
    public void onChange(Runnable r) {
        listeners.add(r);
    }

    public void notifyChanged() {
        listeners.forEach(Runnable::run);
    }

    /**
     * Writes the title line, then a line per entry (all, or only visible ones): id, name, start and end (ms),
     * joined by separator.
     */
    public void export(OutputWrapper out, String title, String separator, Object filter, boolean visibleOnly,
            Object progress) {
        out.println(title + getPath());
        for (Element3 e : children) {
            Context2 c = (Context2) e;
            if (!visibleOnly || c.isVisible())
                out.println(String.join(separator, c.getId(), c.getName(),
                        "" + c.getStartTime().getTimeInMillis(), "" + c.getEndTime().getTimeInMillis()));
        }
        out.flush();
    }

    @Override
    public String toString() {
        return name;
    }

    /** The entry of the group whose id is the text name (its callers hand it an id's text), or null. */
    public Context2 findByName(String name) {
        for (Element3 e : children)
            if (name.equals(((Context2) e).getId()))
                return (Context2) e;
        return null;
    }

    // as a sequence of the sequence editor: its items are the entries, placed by its transform
    private geometry.Matrix transform = new geometry.Matrix();
    private SequenceType type;

    /** A sequence named name, placed by transform (document, description and start are not kept). */
    public Group(Context document, String name, String description, long start, geometry.Matrix transform) {
        this(name, null);
        this.transform = transform;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Element3> getItems() {
        return children;
    }

    public void addItems(ArrayList<Context2> items) {
        children.addAll(items);
    }

    public void remove(Context2 item) {
        children.remove(item);
    }

    public geometry.Matrix getTransform() {
        return transform;
    }

    public void setTransform(geometry.Matrix transform) {
        this.transform = transform;
    }

    /** The transform, as a float matrix. */
    public Matrix4f getPosition() {
        Matrix4f m = new Matrix4f();
        m.set(transform);
        return m;
    }

    /** The kind of sequence; null for a plain one. */
    public SequenceType getType() {
        return type;
    }

    public void setType(SequenceType type) {
        this.type = type;
    }
}

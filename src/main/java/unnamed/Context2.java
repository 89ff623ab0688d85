package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An entry of a schedule group: its element, time span, schedule rows, channels, children and links. */
public class Context2 extends Context implements Element3 {
    private final String id;
    private String name;
    private final Group parent;
    private Element2 element;
    private Object field;
    private Amount item;
    private boolean visible = true;
    private final Calendar start = Calendar.getInstance();
    private long duration;
    private int rowIndex;
    private final ArrayList<ScheduleEntry> entries = new ArrayList<>();
    private final ArrayList<Element3> children = new ArrayList<>();
    private final ArrayList<Context2> links = new ArrayList<>();
    private final ArrayList<ChildFlags> flags = new ArrayList<>();
    private final PropertyMap properties = new PropertyMap();
    private ConfigMap config, baseConfig;
    /** The six channels (translation x, y, z and rotation x, y, z). */
    public final Channel a = new Channel(ColorType.COLOR, false), b = new Channel(ColorType.COLOR, false),
            c = new Channel(ColorType.COLOR, false), d = new Channel(ColorType.COLOR, false),
            e = new Channel(ColorType.COLOR, false), f = new Channel(ColorType.COLOR, false);

    /** An entry of parent (added to its children), starting now and lasting no time. */
    public Context2(String id, String name, Group parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        flags.add(new ChildFlags(this));
        if (parent != null)
            parent.getChildren().add(this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Group getParent() {
        return parent;
    }

    public Group getGroup() {
        return parent;
    }

    public Group getParentGroup() {
        return parent;
    }

    public Element2 getElement() {
        return element;
    }

    /** Sets the element the entry moves; its present state becomes the entry's base. */
    public void setElement(Element2 element) {
        this.element = element;
        baseConfig = element == null ? null : element.getConfig();
    }

    public Object getField() {
        return field;
    }

    public void setField(Object field) {
        this.field = field;
    }

    public Amount getItem() {
        return item;
    }

    public void setItem(Amount item) {
        this.item = item;
    }

    /** The kind of the entry's item, null without one. */
    public String getType() {
        return item == null ? null : item.getClass().getSimpleName();
    }

    /** Whether the entry is shown. */
    public Boolean getStatus() {
        return visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Object getSetting(String key) {
        return config == null ? null : config.get(key);
    }

    public Calendar getCalendar() {
        return start;
    }

    @Override
    public Calendar getTime() {
        return start;
    }

    public Calendar getStartTime() {
        return start;
    }

    public Calendar getEndTime() {
        Calendar end = (Calendar) start.clone();
        end.setTimeInMillis(start.getTimeInMillis() + duration);
        return end;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public ArrayList<ScheduleEntry> getEntries() {
        return entries;
    }

    /** The schedule rows, null when there are none. */
    public List<ScheduleEntry> getSchedule() {
        return entries.isEmpty() ? null : entries;
    }

    /** Start and duration become the span of the schedule rows. */
    public void updateSchedule() {
        long s = Long.MAX_VALUE, t = Long.MIN_VALUE;
        for (ScheduleEntry r : entries) {
            s = Math.min(s, r.getStart());
            t = Math.max(t, r.getEnd());
        }
        if (!entries.isEmpty()) {
            start.setTimeInMillis(s);
            duration = t - s;
        }
    }

    public ArrayList<Element3> getChildren() {
        return children;
    }

    public ArrayList<ChildFlags> getFlags() {
        return flags;
    }

    /** The records of the entry's children. */
    public List<ChildFlags> getChildFlags() {
        List<ChildFlags> l = new ArrayList<>();
        for (Element3 ch : children)
            l.add(((Context2) ch).getFlags().get(0));
        return l;
    }

    public void link(Context2 other) {
        links.add(other);
    }

    public ArrayList<Context2> getLinks() {
        return links;
    }

    public Channels getChannels() {
        return new Channels(this);
    }

    /** The element's state when it was given to the entry. */
    public ConfigMap getBaseConfig() {
        return baseConfig;
    }

    public void setConfig(ConfigMap config) {
        this.config = config;
    }

    /** Puts the element back into the entry's configuration, if it has one. */
    public void update() {
        if (element == null || config == null)
            return;
        math3d.Matrix4 identity = new math3d.Matrix4();
        identity.setIdentity();
        element.setMatrix(identity, config, true, true, true, true);
    }

    public void refresh() {
        update();
    }

    @Override
    public String toString() {
        return name;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3d;

/** An entry of a schedule group: its element, time span, schedule rows, channels, children and links. */
public class Context2 extends Context implements Element3 {
    private String id;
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

    // as an item of a sequence (sequence editor): its layer, option, transform in the sequence and point
    private Layer layer;
    private Item2 option;
    private Matrix4f transform;
    private Vector3d point;
    private Context2 owner;

    /** A new item for sequence, not yet one of its items; document: the one it belongs to. */
    public Context2(Group sequence, Context document) {
        this.parent = sequence;
        flags.add(new ChildFlags(this));
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The id the item's names are made with. */
    public String getContextId() {
        return id;
    }

    /** The element the item works with. */
    public Element2 getTool() {
        return element;
    }

    /** The layer the item works in, or null. */
    public Layer getMaterial() {
        return layer;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    public Item2 getOption() {
        return option;
    }

    public void setOption(Item2 option) {
        this.option = option;
    }

    /** The duration as text (the items table shows it in this column). */
    public String getEndMill() {
        return Dialogs.format(duration);
    }

    /** The point the item goes to, as text; null without one. */
    public String getToolDepth() {
        return point == null ? null : Formats.format(new geometry.ImperialUnitSource(point));
    }

    /** The option's name, or null. */
    public String getDepthIncrement() {
        return option == null ? null : option.getName();
    }

    public void setPosition(Vector3d point) {
        this.point = point;
    }

    /** The item's transform within its sequence, or null. */
    public Matrix4f getTransform() {
        return transform;
    }

    public void setTransform(Matrix4f transform) {
        this.transform = transform;
    }

    /** The same as getTransform: the item's offset from its sequence. */
    public Matrix4f getOffset() {
        return transform;
    }

    /** Where the item is: the sequence's transform followed by the item's own. */
    public Matrix4f getPosition() {
        Matrix4f m = new Matrix4f();
        m.setIdentity();
        if (parent != null)
            m.set(parent.getTransform());
        if (transform != null)
            m.mul(transform);
        return m;
    }

    /** Moves the element to the item's position. */
    public void applyAbsolutePosition() {
        Matrix4f m = getPosition();
        if (element != null)
            element.apply(new org.jogamp.vecmath.Vector3d(m.m03, m.m13, m.m23));
    }

    public void addChild(Element3 child) {
        children.add(child);
    }

    public void removeChild(Element3 child) {
        children.remove(child);
    }

    /** Makes owner (null: none) the item whose child this one is. */
    @Override
    public void setParent(Context2 owner) {
        this.owner = owner;
    }

    /** Tells the sequence's views that the item changed. */
    public void flush() {
        if (parent != null)
            parent.notifyChanged();
    }
}

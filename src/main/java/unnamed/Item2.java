package unnamed;

/** An item of a profile: a named point with a comment, shown as a row of the item table. */
public class Item2 {

    protected boolean active = true;
    protected int id;
    protected String name = "";
    protected double x, y, z;
    protected String comment = "";
    protected boolean editable = true;
    protected ItemType type = ItemType.USER_DEFINED;

    public boolean isEditable() {
        return editable;
    }

    /** Takes other's values (not its id, type or editability). */
    public void copyFrom(Item2 other) {
        active = other.active;
        name = other.name;
        x = other.x;
        y = other.y;
        z = other.z;
        comment = other.comment;
    }

    /** The item's values as a profile stores them. */
    public PropertyMap getEntry() {
        PropertyMap m = new PropertyMap();
        m.put("id", id);
        m.put("name", name);
        m.put("x", x);
        m.put("y", y);
        m.put("z", z);
        m.put("comment", comment);
        m.put("active", active);
        return m;
    }

    public ItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The item's point. */
    public geometry.Point3 getValue() {
        return new geometry.Point3(x, y, z);
    }
}

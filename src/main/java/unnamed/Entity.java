/*
 * Keeps an entity's point list, the fields it is stored with, and its list of Item2 members. The
 * getters return the lists and point objects themselves, so callers change the entity through
 * them.
 */
package unnamed;

/** Something a document holds and shows. */
public class Entity {

    /** Whether entities are in use (a setting). */
    public static boolean enabled = true;

    /**
     * getBounds reads this list, so points added here widen the next box.
     */
    private final java.util.List<geometry.Point3> geometry = new java.util.ArrayList<>();

    /** The entity's points (its shape). */
    public java.util.List<geometry.Point3> getGeometry() {
        return geometry;
    }

    /** A new box around the entity's points (not valid if it has none). */
    public Bounds getBounds() {
        Bounds b = new Bounds();
        // Each point widens a fresh Bounds; with no points the box stays as new Bounds leaves it.
        geometry.forEach(b::add);
        return b;
    }

    // what the entity is stored with
    String id, name, owner, identifier, styleName, styleSuffix, childData;
    int index, version, level, typeCode;
    /**
     * created is the construction time; lastEdited starts null.
     */
    java.util.Date created = new java.util.Date(), lastEdited;
    /**
     * visible and selectable start true, the other flags false.
     */
    boolean visible = true, selectable = true, expanded, shared, published, override;
    /**
     * getPosition and getRotation hand out these same objects, so changing them moves or turns the
     * entity.
     */
    geometry.Point3 position = new geometry.Point3(), rotation = new geometry.Point3();
    Entity parent;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getOwner() { return owner; }
    public String getIdentifier() { return identifier; }
    public String getStyleName() { return styleName; }
    public String getStyleSuffix() { return styleSuffix; }
    public String getChildData() { return childData; }
    public int getIndex() { return index; }
    public int getVersion() { return version; }
    public int getLevel() { return level; }
    public int getTypeCode() { return typeCode; }
    public java.util.Date getCreated() { return created; }
    public java.util.Date getLastEdited() { return lastEdited; }
    public boolean isVisible() { return visible; }
    public boolean isSelectable() { return selectable; }
    public boolean isExpanded() { return expanded; }
    public boolean isShared() { return shared; }
    public boolean isPublished() { return published; }
    public boolean isOverride() { return override; }
    public geometry.Point3 getPosition() { return position; }
    public geometry.Point3 getRotation() { return rotation; }
    public Entity getParent() { return parent; }

    private final java.util.List<Item2> items = new java.util.ArrayList<>();

    /** The entity's members. */
    public java.util.List<Item2> getItems() {
        return items;
    }
}

/*
 * Holds a building's settings as plain mutable fields and hands out one shared default instance
 * through current(). Each field starts at Java's default (false, 0, 0.0f or null) until it is set,
 * and no setter checks or limits its value.
 */
package unnamed;

/** The settings of a building: its kind (fixed, dynamic or none), sizes in metres, floors, font and flags. */
public class BuildingSettings {
    /**
     * Built once when the class loads; current() always returns this same object, so a change made
     * through it is seen by every later caller.
     */
    private static final BuildingSettings CURRENT = new BuildingSettings();
    /**
     * Three independent flags: setting one clears neither of the others.
     */
    private boolean fixed, dynamic, none;
    private int unitIndex, floor, flags;
    private float height, depth, length, offset, spacing, margin, floorHeight, ceilingHeight, scale;
    private String name;

    /** The settings new buildings start from. */
    public static BuildingSettings current() {
        return CURRENT;
    }

    public boolean isFixed() { return fixed; }
    public void setFixed(boolean v) { fixed = v; }
    public boolean isDynamic() { return dynamic; }
    public void setDynamic(boolean v) { dynamic = v; }
    public boolean isNone() { return none; }
    public void setNone(boolean v) { none = v; }
    /**
     * unitIndex, scale, name and flags have setters but no getters in this class.
     */
    public void setUnitIndex(int v) { unitIndex = v; }
    public float getHeight() { return height; }
    public void setHeight(float v) { height = v; }
    public float getDepth() { return depth; }
    public void setDepth(float v) { depth = v; }
    public float getLength() { return length; }
    public void setLength(float v) { length = v; }
    public float getOffset() { return offset; }
    public void setOffset(float v) { offset = v; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float v) { spacing = v; }
    public int getFloor() { return floor; }
    public void setFloor(int v) { floor = v; }
    public float getMargin() { return margin; }
    public void setMargin(float v) { margin = v; }
    public float getFloorHeight() { return floorHeight; }
    public void setFloorHeight(float v) { floorHeight = v; }
    public float getCeilingHeight() { return ceilingHeight; }
    public void setCeilingHeight(float v) { ceilingHeight = v; }
    public void setScale(float v) { scale = v; }
    public void setName(String v) { name = v; }
    public void setFlags(int v) { flags = v; }
}

package unnamed;

/** The collision basket: its radius and height in metres, pending until committed, and whether it is active. */
public class CollisionController {

    private static final CollisionController instance = new CollisionController();

    float radius, height, pendingRadius, pendingHeight;
    boolean active;

    public static CollisionController getInstance() {
        return instance;
    }

    /** Sets the radius; commit makes the pending values the basket's. */
    public void setRadius(float r, boolean commit) {
        pendingRadius = r;
        if (commit) commit();
    }

    /** Sets the height above base (null: the ground); commit makes the pending values the basket's. */
    public void setHeight(float h, Float base, boolean commit) {
        pendingHeight = h + (base == null ? 0 : base);
        if (commit) commit();
    }

    private void commit() {
        radius = pendingRadius;
        height = pendingHeight;
    }

    /** Back to no basket. */
    public void reset() {
        radius = height = pendingRadius = pendingHeight = 0;
        active = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Flag helper: false keeps FloatRule.toText on its normal path. */
    static boolean controlFlag() {
        return false;
    }

    /** The config block stored under key in the node; null if there is none. */
    static ConfigMap getBlock(CompositeNode node, String key) {
        return ModeLookup.getBlock(node, key);
    }
}

/*
 * Holds one point of a layer: an index that can be renumbered, a private position, a fixed angle,
 * type and label, and a duration that can change. It exports itself as a new ModelBuilder with a
 * Collector over this entry attached.
 */
package unnamed;

import org.jogamp.vecmath.Point3f;

/** A point (a shot) of a layer: its number, position, angle (radians), type, duration (ms) and label. */
public class PointEntry implements Exportable {
    private int index;
    private final Layer layer;
    private final Point3f position;
    private final float angle;
    private final String type, label;
    private long duration;

    public PointEntry(int index, Layer layer, float x, float y, float z, float angle, String type, long duration,
            String label) {
        this.index = index;
        this.layer = layer;
        // The position is built here from the coordinates and never handed out: getPosition
        // returns a fresh Point3f, so callers can't move the stored point.
        this.position = new Point3f(x, y, z);
        this.angle = angle;
        this.type = type;
        this.duration = duration;
        this.label = label;
    }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public Point3f getPosition() { return new Point3f(position); }
    public float getAngle() { return angle; }
    public String getType() { return type; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getLabel() { return label; }

    @Override
    public ModelBuilder export(boolean root) {
        ModelBuilder b = new ModelBuilder();
        b.attach(new Collector(this));
        return b;
    }
}

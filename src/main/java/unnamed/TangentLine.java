package unnamed;

import geometry.ImperialUnitSource;
import geometry.Point3;
import geometry.Vector3;

import java.awt.Color;
import java.util.List;

/** A chord of a sphere along a shape's axis: its distance, half length, the sphere radius, its centre and axis. */
public class TangentLine extends ShapeBase {

    public float distance;
    public float halfChord;
    public float radius;
    public final ImperialUnitSource center = new ImperialUnitSource(0, 0, 0);
    public final Vector3 axis = new Vector3(0, 0, 1);
    public Coordinates units;

    public TangentLine(AppContext context, DocumentServices document) {
        super(context, document);
    }

    /** The setters' flag asks to tell listeners, of which a line has none. */
    public void setDistance(float distance, boolean notify) {
        this.distance = distance;
    }

    public void setHalfChord(float halfChord, boolean notify) {
        this.halfChord = halfChord;
    }

    public void setRadius(float radius, boolean notify) {
        this.radius = radius;
    }

    public void setName(String name, boolean notify) {
        setLabel(name, notify);
    }

    public void setCenter(ImperialUnitSource center, boolean notify) {
        this.center.set(center);
    }

    public void setAxis(Vector3 axis) {
        this.axis.set(axis);
    }

    /** The coordinate system and colour the line is shown in. */
    public void setFrame(Coordinates units, Color style) {
        this.units = units;
        color = style;
    }

    /** Makes the line: from centre - halfChord * axis to centre + halfChord * axis. */
    public void finish() {
        Point3 a = new Point3(center), b = new Point3(center);
        a.scaleAdd(-halfChord, axis, a);
        b.scaleAdd(halfChord, axis, b);
        setPoints(List.of(a, b));
    }
}

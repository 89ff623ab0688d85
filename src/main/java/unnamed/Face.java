package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A surface of the document tree: a polygon that belongs to a group. */
public abstract class Face extends Item {

    public abstract Amount getAmount();

    public abstract boolean isActive();

    public abstract boolean isClosed();

    public abstract String getNotes();

    /** The frame of the face's coordinates. */
    public abstract FileSuffix getSuffix();

    /** The polygon's corners, in the face's own or in transformed coordinates. */
    public abstract List<Tuple3f> getPoints(boolean transformed);

    /** The polygon's area (Newell's method). */
    public float getArea(boolean transformed) {
        List<Tuple3f> pts = getPoints(transformed);
        Vector3f n = new Vector3f();
        for (int i = 0; i < pts.size(); i++) {
            Tuple3f a = pts.get(i);
            Tuple3f b = pts.get((i + 1) % pts.size());
            n.x += (a.y - b.y) * (a.z + b.z);
            n.y += (a.z - b.z) * (a.x + b.x);
            n.z += (a.x - b.x) * (a.y + b.y);
        }
        return n.length() / 2;
    }
}

package unnamed;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3d;

/** A pose of an element: its transform, offset, preset layer and the entry holding its channels. */
public class Category {
    private String name;
    private Element2 target;
    private Matrix4f transform;
    private Vector3d offset = new Vector3d();
    private Layer preset;
    private final Context2 channels;

    public Category(String name, Element2 target) {
        this.name = name;
        this.target = target;
        channels = new Context2(null, name, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Element2 getTarget() {
        return target;
    }

    public void setTarget(Element2 target) {
        this.target = target;
    }

    public Matrix4f getTransform() {
        return transform;
    }

    public void setTransform(Matrix4f transform) {
        this.transform = transform;
    }

    /** Forgets the stored transform. */
    public void reset() {
        transform = null;
    }

    public Vector3d getOffset() {
        return offset;
    }

    public void setOffset(Vector3d offset) {
        this.offset = offset;
    }

    public Layer getPreset() {
        return preset;
    }

    public void setPreset(Layer preset) {
        this.preset = preset;
    }

    /** The entry whose channels a to f hold the pose's translation and rotation values. */
    public Context2 getContext2() {
        return channels;
    }
}

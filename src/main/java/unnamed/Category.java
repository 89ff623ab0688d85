package unnamed;

/** A pose of an element: its transform, offset, preset layer and the entry holding its channels. */
public class Category {
    private String name;
    private Element2 target;
    private c.s transform;
    private c.w offset = new c.w();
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

    public c.s getTransform() {
        return transform;
    }

    public void setTransform(c.s transform) {
        this.transform = transform;
    }

    /** Forgets the stored transform. */
    public void reset() {
        transform = null;
    }

    public c.w getOffset() {
        return offset;
    }

    public void setOffset(c.w offset) {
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

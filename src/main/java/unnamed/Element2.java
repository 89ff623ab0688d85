package unnamed;

import geometry.Matrix;
import geometry.Point3;
import org.jogamp.vecmath.Matrix4f;

/** An element of the scene: its name and its transform. */
public class Element2 {
    private final String name;
    private final Matrix transform = new Matrix();

    public Element2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A snapshot of the element's transform, to apply changes to or go back to. */
    public ConfigMap getState() {
        ConfigMap state = new ConfigMap();
        state.put("transform", new Matrix(transform));
        return state;
    }

    /** Where the element is: the translation of its transform. */
    public Point3 getPosition() {
        return new Point3(transform.m03, transform.m13, transform.m23);
    }

    /**
     * With mutate, the element's transform becomes request applied after the transform of state; translate and
     * rotate/scale pick the parts of request that count. Without mutate the element stays as it is.
     */
    public void apply(Matrix request, ConfigMap state, boolean translate, boolean rotate, boolean scale, boolean mutate) {
        if (!mutate)
            return;
        Matrix r = new Matrix(request);
        if (!translate)
            r.setTranslation(new org.jogamp.vecmath.Vector3f());
        if (!rotate && !scale)
            r.setRotationScale(new org.jogamp.vecmath.Matrix3f(1, 0, 0, 0, 1, 0, 0, 0, 1));
        transform.mul(r, (Matrix) state.get("transform"));
    }

    /** An element whose name its subclass gives. */
    protected Element2() {
        this(null);
    }

    public ConfigMap getConfig() {
        return getState();
    }

    /** The state as a property map. */
    public PropertyMap getContext() {
        PropertyMap m = new PropertyMap();
        m.putAll(getState());
        return m;
    }

    /** As {@link #apply(Matrix, ConfigMap, boolean, boolean, boolean, boolean)} with a double matrix. */
    public void setMatrix(org.jogamp.vecmath.Matrix4d request, ConfigMap state, boolean translate, boolean rotate,
            boolean scale, boolean mutate) {
        apply(new Matrix(new org.jogamp.vecmath.Matrix4f(request)), state, translate, rotate, scale, mutate);
    }

    /** As {@link #setMatrix} with the state as a property map. */
    public void apply(org.jogamp.vecmath.Matrix4d request, PropertyMap state, boolean translate, boolean rotate,
            boolean scale, boolean mutate) {
        ConfigMap c = new ConfigMap();
        c.putAll(state);
        setMatrix(request, c, translate, rotate, scale, mutate);
    }

    /** Places the element at position (its rotation stays). */
    public void apply(org.jogamp.vecmath.Tuple3d position) {
        transform.setTranslation(new org.jogamp.vecmath.Vector3f(position));
    }

    /** The element's transform (a copy). */
    public Matrix4f getMatrix() {
        Matrix4f m = new Matrix4f();
        m.set(transform);
        return m;
    }

    /** Where the element is, as a placement. */
    public Transform3 getTransform() {
        Transform3 t = new Transform3();
        t.append(transform.m03, transform.m13, transform.m23);
        return t;
    }

    /** The element's transform in the world (it has no parent): its own matrix, so changes to it move it. */
    public Matrix getWorldTransform() {
        return transform;
    }

    /** Sets p to the element's centre: its position. */
    public void computeCentroid(Point3 p) {
        p.set(getPosition());
    }

    private static long count;
    private final long id = ++count;

    /** The element's number, unique in the run. */
    public long getId() {
        return id;
    }

    /** The name the element is listed under: its name. */
    public String getTypeName() {
        return getName();
    }

    /** The element's name made for the given id (none: the name alone). */
    public String resolve(String id) {
        return id == null ? getName() : getName() + " " + id;
    }
}

package unnamed;

import geometry.Matrix;
import geometry.Point3;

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
}

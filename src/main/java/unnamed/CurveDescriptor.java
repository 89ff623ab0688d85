package unnamed;

/** How a curve is shown: the curve, its style (null: the default), whether shown, its label. */
public class CurveDescriptor {

    public final Curve curve;
    public final Object style;
    public final boolean visible;
    public final String label;

    public CurveDescriptor(Curve curve, Object style, boolean visible, String label) {
        this.curve = curve;
        this.style = style;
        this.visible = visible;
        this.label = label;
    }
}

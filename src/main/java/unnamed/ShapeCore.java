package unnamed;

/** The bounds of a shape tool: whether it works on the selection only, the arc thickness and the cap height. */
public class ShapeCore {

    public final boolean selectionOnly;
    public final double thickArc;
    public final double capHeight;

    public ShapeCore(boolean selectionOnly, double thickArc, double capHeight) {
        this.selectionOnly = selectionOnly;
        this.thickArc = thickArc;
        this.capHeight = capHeight;
    }
}

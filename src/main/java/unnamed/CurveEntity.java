package unnamed;

/** A document entity that is a curve (e.g. the section line the side views are taken along). */
public class CurveEntity extends Entity {

    private final Curve curve;

    public CurveEntity(Curve curve) {
        this.curve = curve;
    }

    public Curve getCurve() {
        return curve;
    }
}

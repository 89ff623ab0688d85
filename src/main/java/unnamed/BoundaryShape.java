package unnamed;

/** The outline of a feature, for picking. */
public interface BoundaryShape {

    boolean isValid();

    double distance(double x, double y, double z);

    boolean intersects(Bounds bounds);
}

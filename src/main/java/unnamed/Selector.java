package unnamed;

import geometry.Point3;

import java.util.function.Predicate;

/** Picks scene candidates by their points; a scope maps the points into the selector's frame first. */
public interface Selector extends Predicate<Candidate> {

    boolean containsPoint(double x, double y, double z, FileSuffix scope);

    /** Whether all the points of the placement lie in the selection. */
    default boolean matches(Transform3 transform, FileSuffix scope) {
        for (Point3 p : transform)
            if (!containsPoint(p.x, p.y, p.z, scope)) return false;
        return true;
    }

    /** Whether any point of the placement lies in the selection. */
    default boolean accepts(Transform3 transform, FileSuffix scope) {
        for (Point3 p : transform)
            if (containsPoint(p.x, p.y, p.z, scope)) return true;
        return false;
    }

    @Override
    default boolean test(Candidate c) {
        return containsPoint(c.getX(), c.getY(), c.getZ(), null);
    }
}

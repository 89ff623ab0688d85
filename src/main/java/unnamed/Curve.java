package unnamed;

import geometry.Point3;

import java.util.List;

/** A curve given by its points. */
public class Curve {

    public final List<Point3> points;

    public Curve(List<Point3> points) {
        this.points = points;
    }
}

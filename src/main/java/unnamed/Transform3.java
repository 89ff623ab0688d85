package unnamed;

import geometry.Point3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A placement given by its points, in the order appended. */
public class Transform3 implements Iterable<Point3> {

    private final List<Point3> points = new ArrayList<>();

    public void append(double x, double y, double z) {
        points.add(new Point3(x, y, z));
    }

    @Override
    public Iterator<Point3> iterator() {
        return points.iterator();
    }
}

/*
 * Holds a page's two opposite corners, each as a world position and an image pixel. The copy
 * constructor and reset both go through set, which puts new objects built from the other's values
 * in place, while the setters store the given object itself.
 */
package unnamed;

import geometry.ImperialUnitSource;
import geometry.Point2f;

import java.util.Objects;

/** Two opposing corners of a page: their world positions and image pixels (all zero when new or reset). */
public class PageCorners {

    public ImperialUnitSource position0 = new ImperialUnitSource(), position1 = new ImperialUnitSource();
    public Point2f pixel0 = new Point2f(), pixel1 = new Point2f();

    public PageCorners() {
    }

    public PageCorners(PageCorners other) {
        set(other);
    }

    public void setPosition0(ImperialUnitSource value) {
        position0 = value;
    }

    public void setPosition1(ImperialUnitSource value) {
        position1 = value;
    }

    public void setPixel0(Point2f value) {
        pixel0 = value;
    }

    public void setPixel1(Point2f value) {
        pixel1 = value;
    }

    /**
     * Sets every corner to the values of a freshly made PageCorners.
     */
    public void reset() {
        set(new PageCorners());
    }

    /** Copies the other corners' values. */
    public void set(PageCorners other) {
        // New objects replace the fields, so the objects held before are left as they were.
        position0 = new ImperialUnitSource(other.position0);
        position1 = new ImperialUnitSource(other.position1);
        pixel0 = new Point2f(other.pixel0);
        pixel1 = new Point2f(other.pixel1);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another PageCorners whose four values are all equal; hashCode uses the
        // same four, so equal corners hash alike.
        return o instanceof PageCorners c && position0.equals(c.position0) && position1.equals(c.position1)
                && pixel0.equals(c.pixel0) && pixel1.equals(c.pixel1);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position0, position1, pixel0, pixel1);
    }
}

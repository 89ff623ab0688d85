package unnamed;

import geometry.Point3;

/** Follows the picking of a direction panel: the preview and the picked points. */
public interface PickCallback {

    /** The panel was cleared. */
    void onReset();

    /** The mouse moved to pos after the first point. */
    void onMove(Point3 pos);

    /** The first point is picked for target. */
    void onTarget(PickTarget target);

    /** The first point is pos. */
    void onPoint(Point3 pos);
}

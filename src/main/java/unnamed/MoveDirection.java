package unnamed;

import geometry.Vector3;

/** A step of the camera of a viewer, in view coordinates (x right, y up, -z forward). */
public enum MoveDirection {
    MOVE_LEFT(-1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_RIGHT(1, 0, 0), MOVE_FORWARD(0, 0, -1),
    MOVE_BACKWARD(0, 0, 1);

    public final Vector3 step;

    MoveDirection(double x, double y, double z) {
        step = new Vector3(x, y, z);
    }
}

package unnamed;

/** How the 3D camera moves: around a target, or not at all. */
public enum CameraMode {
    LOOKAT, NOP
}

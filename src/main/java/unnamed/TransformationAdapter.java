package unnamed;

/** Converts display values to world coordinates and back; the display shows world units here. */
public class TransformationAdapter {
    /** v in world coordinates (toWorld) or in display coordinates. */
    public math3d.Vector3 convert(math3d.Vector3 v, boolean toWorld) {
        return new math3d.Vector3(v.x, v.y, v.z);
    }
}

package unnamed;

/** Dimensions of a pair of features (the two halves of a crown). */
public final class ItemMerger {

    private ItemMerger() {
    }

    /**
     * The distance (in units) between the two halves' local origins and the angle (degrees) between their normals;
     * null if a local frame is missing.
     */
    public static ConfigMap merge(FrameMatrix frameA, FrameMatrix frameB, FrameMatrix localA, FrameMatrix localB,
            double width, double height, double widthB, double depthB, LengthUnit units) {
        if (localA == null || localB == null)
            return null;
        ConfigMap m = new ConfigMap();
        m.put(NameParser.buildKey("pairDistance", -1, -1, false, false, false, false, false),
                localA.origin().distance(localB.origin()) / units.getFactor());
        m.put(NameParser.buildKey("pairAngle", -1, -1, false, false, false, false, false),
                Math.toDegrees(localA.normal().angle(localB.normal())));
        return m;
    }
}

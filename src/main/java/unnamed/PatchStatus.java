package unnamed;

/** The state of the project's data as the patch tools see it. */
public enum PatchStatus {
    ORIG, Z;

    /** The status scan data of that image height gets: scaled to the scan mode (Z), or ORIG for an empty image. */
    public static PatchStatus forHeight(int height) {
        return height > 0 ? Z : ORIG;
    }
}

package unnamed;

/** The state of the project's data as the patch tools see it. */
public enum PatchStatus {
    ORIG, Z
}

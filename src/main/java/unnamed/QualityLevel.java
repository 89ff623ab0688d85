/*
 * Display quality levels, each pairing a base and a primary PatchStatus: NONE uses ORIG for both,
 * MEDIUM pairs ORIG with Z, HIGH uses Z for both.
 */
package unnamed;

/** Display quality: which patch data the views show first. */
public enum QualityLevel {
    NONE(PatchStatus.ORIG, PatchStatus.ORIG), MEDIUM(PatchStatus.ORIG, PatchStatus.Z), HIGH(PatchStatus.Z, PatchStatus.Z);

    private final PatchStatus base, primary;

    QualityLevel(PatchStatus base, PatchStatus primary) {
        this.base = base;
        this.primary = primary;
    }

    /**
     * An identity comparison, the same as ==.
     */
    public boolean matches(QualityLevel other) {
        return this == other;
    }

    public PatchStatus baseStatus() {
        return base;
    }

    public PatchStatus primaryStatus() {
        return primary;
    }
}

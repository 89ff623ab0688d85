package unnamed;

/** How a slider's position maps to a fraction: in proportion, or on the older quadratic curve. */
public enum CurveMode {
    LINEAR, LEGACY
}

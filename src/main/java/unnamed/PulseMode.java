package unnamed;

/** How pulses are given: smoothly by the program or by hand. */
public enum PulseMode {
    SMOOTH, MANUAL
}

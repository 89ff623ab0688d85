package unnamed;

/** The stages of a recording in the capture dialog. */
public enum CaptureState {
    READY, RECORDING, PAUSED, REINITIALIZING, FINALIZING
}

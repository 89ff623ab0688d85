package unnamed;

/** The workflow stage a source of a document entry is in: upload, then validation. */
public enum ProcessType {
    UploadProcess, ValidationProcess;

    /** The number of the stage's step. */
    public int getStep() {
        return ordinal();
    }

    /** The step a source in this stage is at. */
    public int getCurrentStep() {
        return getStep();
    }
}

package unnamed;

/** Whether a tool can run: all its inputs given or not. */
public enum TaskResult {
    READY, INCOMPLETE
}

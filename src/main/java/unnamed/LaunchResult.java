package unnamed;

/** How a start ended; its ordinal is the exit code. */
public enum LaunchResult {
    SUCCESS, USER_ABORT, LICENCE_REJECTED, NOTALLOAWED_BYADMIN, FAILED, NO_PROJECT, PROJECT_SECURITY, DUPLICATE_PROJECT
}

package unnamed;

/** How a background job ended. */
public enum Result {
	SUCCESS, SKIPPED
}

package unnamed;

/** How a file of the import folder stands against what was imported before. */
public enum DocumentStatus {
	NEW, OUTDATED, DELETED, UP_TO_DATE;

	public int index() {
		return ordinal();
	}
}

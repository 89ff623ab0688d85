package unnamed;

/** Network provider type of a shortcut's network link; IGNORE when it is not given or not known. */
public enum ReadPolicy {
	IGNORE;

	public static ReadPolicy fromId(int id) {
		return IGNORE;
	}
}

package unnamed;

/** Flag helpers that only gate branches; each answers the value that keeps its callers on their normal path. */
public final class FastSecurity {
	private FastSecurity() {
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isActive() {
		return false;
	}
}

package unnamed;

/** Flag helpers about the running environment; each answers the value of a normal (installed) run. */
public final class Environment {
	private Environment() {
	}

	public static boolean isDevMode() {
		return false;
	}

	/** No start language is forced (null). */
	public static String getLanguage() {
		return null;
	}

	/** Whether the advanced functions are on: the system property unnamed.advanced is true. */
	public static boolean isAdvancedMode() {
		return Boolean.getBoolean("unnamed.advanced");
	}

	/** Whether the program runs without a screen. */
	public static boolean isHeadless() {
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Whether entries can be exported. */
	public static boolean isExportAvailable() {
		return true;
	}
}

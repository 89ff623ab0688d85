package unnamed;

/** Marker state: the names set and the current marker (none is ever made current). */
public class Marker {
	private static String[] names;

	public static Marker getCurrent() { return null; }

	public static void setNames(String[] n) { names = n; }
}

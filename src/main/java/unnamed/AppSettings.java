package unnamed;

import java.nio.file.Paths;

/** The program's settings. */
public class AppSettings {
	private static final AppSettings INSTANCE = new AppSettings();

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	/** The folder of the program's data: .unnamed in the user's home. */
	public String getDataDirectory() {
		return Paths.get(System.getProperty("user.home"), ".unnamed").toString();
	}

	/** The user's stored values, by key. */
	public static ConfigMap userStore = new ConfigMap();
	/** The library window's parts, by key (set when it opens). */
	public static ConfigMap extra;

	/** Puts the defaults of the library settings in the user store where it has none. */
	public static void loadDefaults() {
		userStore.putIfAbsent("structure", "Name,Id,Rows");
		userStore.putIfAbsent("cache", true);
		userStore.putIfAbsent("limit", 1000);
		userStore.putIfAbsent("neverCache", "");
		userStore.putIfAbsent("lowerBound", 0.0);
		userStore.putIfAbsent("upperBound", 100.0);
	}

	/** The columns of the structure table. */
	public static String[] getStructure() {
		loadDefaults();
		return userStore.getString("structure", "").split(",");
	}

	public static boolean isCacheAllowed() {
		return userStore.getBoolean("cache", true);
	}

	/** The most rows the structure table shows at once. */
	public static int getLimit() {
		return userStore.getInt("limit", 1000);
	}

	/** The file types that are never cached. */
	public static java.util.ArrayList<String> getNeverCache() {
		java.util.ArrayList<String> list = new java.util.ArrayList<>();
		for (String s : userStore.getString("neverCache", "").split(",")) {
			if (!s.isBlank()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/** The toolbar icon of each column, by column name. */
	public static ConfigMap getToolBarIcon() {
		ConfigMap m = new ConfigMap();
		for (String c : getStructure()) {
			m.put(c, userStore.getString("icon." + c, c.toLowerCase()));
		}
		return m;
	}

	/** The stored library version, or null. */
	public static String getVersion() {
		return (String) userStore.get("version");
	}

	public static double getLowerBound() {
		return userStore.getDouble("lowerBound", 0);
	}

	public static double getUpperBound() {
		return userStore.getDouble("upperBound", 100);
	}

	/** The width of drawn lines, in metres. */
	public double getLineWidth() {
		return userStore.getDouble("lineWidth", 0.01);
	}
}

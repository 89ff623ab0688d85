package unnamed;

import java.util.List;

/** A plug-in that {@link PluginManager} loads; it adds its results for a subject. */
public interface Plugin {
	String getId();

	boolean isActive();

	/** Whether the plug-in can be used. */
	boolean isValid();

	void setClassLoader(ClassLoader loader);

	void initialize(AppContext host, PluginManager manager);

	/** Adds this plug-in's results for subject to dest. */
	void collect(Object subject, List<PluginResult> dest);
}

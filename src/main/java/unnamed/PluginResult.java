package unnamed;

/** What a plugin answers to a query ({@link PluginManager#collectResults}). */
public class PluginResult {
}

/*
 * Registers a test plugin by its class name through PluginManager.hasPlugin, then checks that
 * collectResults gathers only what registered plugins add for a subject.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;

class PluginManagerTest {
	/**
	 * One shared instance, so the expected list can hold the very object Probe adds.
	 */
	static final PluginResult RESULT = new PluginResult();

	public static class Probe implements Plugin {
		PluginManager manager;

		public String getId() {
			return Probe.class.getName();
		}

		public boolean isActive() {
			return true;
		}

		public boolean isValid() {
			return true;
		}

		public void setClassLoader(ClassLoader loader) {
		}

		public void initialize(AppContext host, PluginManager manager) {
			this.manager = manager;
		}

		public void collect(Object subject, List<PluginResult> dest) {
			// Contributes only for the subject "wall"; any other subject adds nothing.
			if (subject.equals("wall")) dest.add(RESULT);
		}
	}

	@Test
	void loadsPluginByIdAndCollectsItsResults() {
		PluginManager pm = new PluginManager(null, new File[0], new File[0]);
		// Nothing is registered until hasPlugin names Probe, so no results come back yet.
		assertTrue(pm.collectResults("wall").isEmpty());
		assertTrue(pm.hasPlugin(Probe.class.getName()));
		assertTrue(pm.hasPlugin(Probe.class.getName()), "registered: found again");
		assertEquals(List.of(RESULT), pm.collectResults("wall"));
		assertTrue(pm.collectResults("door").isEmpty());
	}

	@Test
	void refusesWhatIsNoPlugin() {
		PluginManager pm = new PluginManager(null, new File[0], new File[0]);
		assertFalse(pm.hasPlugin("unnamed.NoSuchPlugin"));
		// String is a real class but not a Plugin, so it is refused just like an unknown name.
		assertFalse(pm.hasPlugin(String.class.getName()));
		assertNull(pm.loadPlugin(new File("missing.jar")));
		assertTrue(pm.collectResults("wall").isEmpty());
	}
}

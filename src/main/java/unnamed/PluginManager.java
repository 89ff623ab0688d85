package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginManager
{
	public static final PluginManager INSTANCE;

	private static final String[] strings;

	private PluginManager() {
		throw new IllegalAccessError(strings[32]);
	}

	private AppContext host;
	private final Map<String, Plugin> plugins;
	private final WatchKey[] watchKeys;

	public PluginManager(final AppContext ctx, final File[] scanPaths, final File[] watchPaths) {
		super();
		plugins = new HashMap<>();

		this.host = ctx;

		for (final File scanPath : scanPaths) {
			Log.LOGGER.debug(new StringBuilder(strings[18]).append(scanPath).toString());
			scanFiles(scanPath);
		}

		WatchKey[] watchKeys0 = new WatchKey[watchPaths.length];

		try {
			if (watchPaths.length > 0) {
				final WatchService watchService = FileSystems.getDefault().newWatchService();

				for (int i = 0; i < watchPaths.length; i++) {
					final File watchPath = watchPaths[i];
					Log.LOGGER.debug(new StringBuilder(strings[7]).append(watchPath).toString());
					scanFiles(watchPath);
					watchKeys0[i] = watchPath.toPath().register(watchService,
							StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);

					Scheduler.schedule(this::processWatchEvents, 500L);
				}
			}
		} catch (final NoSuchFileException e) {
			Log.LOGGER.warn(strings[25]);
		} catch (final Exception e) {
			Log.LOGGER.error(Log.stackTrace(e));
			watchKeys0 = new WatchKey[0];
		}

		watchKeys = watchKeys0;

		if (Environment.isDevMode()) {
			final String[] pluginDescriptors = new String[0];

			for (final String entry : pluginDescriptors) {
				final String[] split = entry.split(strings[28]);
				final String pluginFile = split[0];
				final String pluginClass = split[1];
				final Path pluginPath = Paths.get(new StringBuilder(strings[26]).append(pluginFile).toString());

				String agentFile = null;

				if (split.length == 3) {
					agentFile = split[2];
				}

				loadFromPath(pluginPath, pluginClass, agentFile);
			}
		}
	}

	private void processWatchEvents() {

		if (watchKeys == null) {
			return;
		}

		for (final WatchKey key : watchKeys) {
			final List<WatchEvent<?>> pollEvents = key.pollEvents();

			for (final WatchEvent<?> watchEvent : pollEvents) {
				final Path eventPath = ((Path) key.watchable()).resolve((Path) watchEvent.context());

				if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					loadPlugin(eventPath.toAbsolutePath().toFile());
				}
				else if (watchEvent.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
					onPluginLoaded(loadPluginId(eventPath.toAbsolutePath().toFile()));
				}
			}
		}
	}

	public boolean hasPlugin(final String pluginId) {

		if (isRegistered(pluginId)) {
			return true;
		}

		final ClassLoader classLoader = this.getClass().getClassLoader();

		try {
			final Class<?> pluginClass = classLoader.loadClass(NameRemapper.mapDescriptor(pluginId));
			if (pluginClass != null) {
				final Plugin p = instantiatePlugin(pluginClass, classLoader);

				if (pluginId.equals(registerPlugin(p, classLoader))) {
					return p.isActive();
				}
			}
			return false;
		} catch (final ClassNotFoundException cnfe) {
			Log.LOGGER.debug(new StringBuilder(strings[37]).append(pluginId).toString());
		} catch (final InstantiationException ie) {
			Log.LOGGER.debug(new StringBuilder(strings[17]).append(pluginId).toString());
		} catch (final IllegalAccessException iae) {
			Log.LOGGER.debug(new StringBuilder(strings[34]).append(pluginId).toString());
		} catch (final SecurityException se) {
			Log.LOGGER.debug(new StringBuilder(strings[48]).append(pluginId).toString());
		} catch (final IllegalArgumentException | InvocationTargetException itie) {
			Log.LOGGER.debug(new StringBuilder(strings[54]).append(pluginId).toString());
		}
		return false;
	}

	private Plugin loadFromJar(final File file)
	{
		try (JarFile jarFile = new JarFile(file)) {
			final String mainClass = jarFile.getManifest().getMainAttributes().getValue(strings[2]);

			if (mainClass == null)
				return null;

			final URL url = new URL(new StringBuilder(strings[38]).append(file.getAbsolutePath()).append(strings[43]).toString());
			@SuppressWarnings("resource")
			final URLClassLoader classLoader = URLClassLoader.newInstance(new URL[] { url }, Thread.currentThread().getContextClassLoader());

			if (mainClass != null) {
				final Class<?> pluginClass = classLoader.loadClass(NameRemapper.mapDescriptor(mainClass));
				Log.LOGGER.debug(new StringBuilder(strings[45]).append(describeClass(pluginClass)).toString());
				return instantiatePlugin(pluginClass, classLoader);
			}

			Log.LOGGER.error(String.format(strings[23]));
		} catch (final ClassNotFoundException cnfe) {
			Log.LOGGER.error(String.format(strings[53]));
		} catch (final IOException ioe) {
			Log.LOGGER.error(String.format(strings[3]));
		} catch (final InstantiationException ie) {
			Log.LOGGER.error(String.format(strings[49]));
			Log.LOGGER.error(Log.stackTrace(ie));
		} catch (final IllegalAccessException iae) {
			Log.LOGGER.error(String.format(strings[42]));
			Log.LOGGER.error(Log.stackTrace(iae));
		} catch (final Exception ex) {
			Log.LOGGER.error(String.format(strings[39]));
			Log.LOGGER.error(Log.stackTrace(ex));
		}

		Log.LOGGER.error(String.format(strings[44]));
		return null;
	}

	private Plugin loadFromPath(final Path path, final String pluginClass, final String libs) {
		try {
			final ArrayList<URL> urls = new ArrayList<>();
			final URI libPath = path.resolve(strings[52]).toUri();
			urls.add(libPath.toURL());

			if (libs != null) {
				for (final String lib : libs.split("")) {
					urls.addAll(collectUrls(path.resolve(lib).toFile(), path.resolve(strings[22]).toFile()));
				}
			}

			final URL[] aURL = new URL[urls.size()];

			for (int i = 0; i < urls.size(); i++) {
				aURL[i] = urls.get(i);
			}

			@SuppressWarnings("resource")
			final URLClassLoader classLoader = URLClassLoader.newInstance(aURL, Thread.currentThread().getContextClassLoader());
			final Class<?> mainClass = classLoader.loadClass(NameRemapper.mapDescriptor(pluginClass));
			final Plugin plugin = instantiatePlugin(mainClass, classLoader);
			registerPlugin(plugin, classLoader);
			return plugin;

		} catch (final MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch (final ClassNotFoundException cnfe) {
			cnfe.printStackTrace(System.err);
		} catch (final InstantiationException ie) {
			ie.printStackTrace(System.err);
		} catch (final IllegalAccessException iae) {
			iae.printStackTrace(System.err);
		} catch (final IOException ioe) {
			ioe.printStackTrace(System.err);
		} catch (final SecurityException se) {
			se.printStackTrace(System.err);
		} catch (final IllegalArgumentException ae) {
			ae.printStackTrace(System.err);
		} catch (final InvocationTargetException ite) {
			ite.printStackTrace(System.err);
		}

		return null;
	}

	public Collection<? extends URL> collectUrls(final File dir, final File pluginDir) throws IOException
	{
		final List<URL> urls = new ArrayList<>();

		if (dir.isDirectory()) {
			final String[] jars = dir.list((dir1, name) -> name.toLowerCase().endsWith(strings[33]));

			final Path repoPath = getPluginDirectory();

			if (!repoPath.toFile().exists()) {
				repoPath.toFile().mkdirs();
			}

			final Path pathPathIn = dir.toPath();

			for (final String jar : jars) {
				final File jarPathIn = pathPathIn.resolve(jar).toFile();
				final File jarPathOut = repoPath.resolve(jar).toFile();

				if (!jarPathOut.exists()) {
					FileUtils.copyFile(jarPathIn, jarPathOut);
				}
			}

			final String[] libs = dir.list((dir1, name) -> name.toLowerCase().endsWith(strings[47]));

			pluginDir.toPath();

			for (final String lib : libs) {
				urls.add(pathPathIn.resolve(lib).toUri().toURL());
			}
		}

		return urls;
	}

	private Plugin instantiatePlugin(final Class<?> pluginClass, final ClassLoader classLoader)
			throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException
	{

		Plugin plugin = null;
		final ClassLoader ctxClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			if (Environment.isDevMode() && pluginClass.isAnnotationPresent(LibraryDependencies.class)) {
				final File baseOutputLibDir = getPluginDirectory().toFile();
				final LibraryDependencies libDep = pluginClass.getAnnotation(LibraryDependencies.class);

				for (final String dir : libDep.directories()) {
					final Path libPath = Paths.get(new StringBuilder(strings[55]).append(dir).toString());

					try {
						collectUrls(libPath.toFile(), baseOutputLibDir);
					} catch (final IOException ioe1) {
						Log.LOGGER.debug(String.format(strings[41], libPath.toFile(), baseOutputLibDir));
					}
				}
			}

			if (!Plugin.class.isAssignableFrom(pluginClass)) {
				Log.LOGGER.error(String.format(strings[35], describeClass(pluginClass)));
			}

			Thread.currentThread().setContextClassLoader(classLoader);

			final Object pluginObject = pluginClass.newInstance();

			if (Plugin.class.isInstance(pluginObject)) {
				plugin = Plugin.class.cast(pluginObject);
			}
			else {
				Log.LOGGER.warn(String.format(strings[5], describeClass(pluginClass)));
			}

		} catch (final Throwable t) {
			Thread.currentThread().setContextClassLoader(ctxClassLoader);

			if (plugin == null) {
				Log.LOGGER.debug(strings[20]);
				Class<?> clazz = pluginClass;
				for (final Method m : clazz.getDeclaredMethods()) {
					Log.LOGGER.debug(strings[30] + describeMethod(m)); //$NON-NLS-1$
				}

				Log.LOGGER.debug(strings[0]);
				for (final Class<?> iface : clazz.getInterfaces()) {
					Log.LOGGER.debug(new StringBuilder(strings[1]).append(describeClass(iface)).toString());
				}

				while (clazz != null && !clazz.equals(Object.class)) {
					clazz = clazz.getSuperclass();
					Log.LOGGER.debug(new StringBuilder(strings[27]).append(describeClass(clazz)).toString());
				}
			}
			else {
				Log.LOGGER.debug(strings[11]);
			}
			throw t;
		}

		Thread.currentThread().setContextClassLoader(ctxClassLoader);

		if (plugin == null) {
			Log.LOGGER.debug(strings[13]);

			Class<?> clazz = pluginClass;

			for (final Method m : clazz.getDeclaredMethods()) {
				Log.LOGGER.debug(new StringBuilder(strings[1]).append(describeMethod(m)).toString());
			}

			Log.LOGGER.debug(strings[4]);

			for (final Class<?> iface : clazz.getInterfaces()) {
				Log.LOGGER.debug(new StringBuilder(strings[1]).append(describeClass(iface)).toString());
			}

			while (clazz != null && !clazz.equals(Object.class)) {
				clazz = clazz.getSuperclass();
				Log.LOGGER.debug(new StringBuilder(strings[21]).append(describeClass(clazz)).toString());
			}
		}
		else {
			Log.LOGGER.debug(strings[31]);
		}

		return plugin;
	}

	private static String describeMethod(final Method m) {
		return MessageFormat.format(strings[6], m.toGenericString());
	}

	private static String describeClass(final Class<?> clazz) {
		return MessageFormat.format(strings[14], clazz.getSimpleName(), clazz.getCanonicalName(), clazz);
	}

	private String loadPluginId(final File jarFile)
	{
		final Plugin plugin = loadFromJar(jarFile);

		return plugin != null ? plugin.getId() : null;
	}

	private Path getPluginDirectory() {
		return Environment.isDevMode() ? new File(strings[36]).toPath()
							   : Paths.get(AppSettings.getInstance().getDataDirectory()).resolve(strings[46]);
	}

	public void onPluginLoaded(final String pluginId)
	{

	}

	private String registerPlugin(final Plugin plugin, final ClassLoader classLoader) {
		if (plugin == null) {
			return null;
		}

		plugins.put(plugin.getId(), plugin);
		plugin.setClassLoader(classLoader);
		plugin.initialize(host, this);

		Log.LOGGER.debug(new StringBuilder(strings[40]).append(plugin.getClass().getSimpleName()).toString());

		return plugin.getId();
	}

	/* *
	 * Loads the plugin from the given jar, validates it and registers it.
	 */
	public String loadPlugin(final File jarFile)
	{
		Log.LOGGER.debug(new StringBuilder(strings[24]).append(jarFile).toString());

		final Plugin plugin = loadFromJar(jarFile);

		if (!isValid(plugin)) {
			Log.LOGGER.error(String.format(strings[12], jarFile.toString()));
			return null;
		}

		if (isRegistered(plugin.getId())) {
			Log.LOGGER.error(String.format(strings[8], plugin.getId()));
			return plugin.getId();
		}

		if (!extractLibraries(jarFile)) {
			Log.LOGGER.error(String.format(strings[16], plugin.getId()));
			return null;
		}

		return registerPlugin(plugin, plugin.getClass().getClassLoader());

	}

	private boolean isRegistered(final String pluginId) {

		if (plugins.getOrDefault(pluginId, null) != null) {
			return true;
		}

		return false;
	}

	private boolean extractLibraries(final File jarFile) {

		try (JarFile jrf = new JarFile(jarFile)) {
			final Enumeration<JarEntry> entries = jrf.entries();
			final Path repoPath = getPluginDirectory();

			final File dirOut = repoPath.toFile();

			if (!dirOut.exists()) {
				dirOut.mkdir();
			}

			while (entries.hasMoreElements()) {
				final JarEntry jre = entries.nextElement();
				final String jarEntryName = jre.getName();

				if (jarEntryName.endsWith(strings[29])) {

					final String repoFileName = FilenameUtils.getName(jarEntryName);

					final File fileOut = repoPath.resolve(repoFileName).toFile();

					if (!fileOut.exists()) {
						try (final InputStream zis = jrf.getInputStream(jre)) {
							fileOut.createNewFile();

							final OutputStream os = new BufferedOutputStream(new FileOutputStream(fileOut), 4096);

							IOUtils.copy(zis, os);
							os.close();
						} catch (final Exception ex) {
							Log.LOGGER.debug(Log.stackTrace(ex));
						}
					}
				}
			}

			System.out.println(new StringBuilder(strings[56]).append(System.getProperty(strings[50])).toString());
		} catch (final IOException ioe) {
			Log.LOGGER.debug(Log.stackTrace(ioe));
			return false;
		}

		return true;
	}

	private boolean isValid(final Plugin plugin) {

		if (plugin != null && plugin.isValid()) {
			return true;
		}

		return false;
	}

	/* *
	 * Tries to load any plugins it discovers in the given file or directory.
	 */
	public void scanFiles(final File file)
	{
		if (!file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			for (final File nestedFile : file.listFiles(createFileFilter())) {
				loadPlugin(nestedFile);
			}
		}
		else {
			loadPlugin(file);
		}
	}

	private FilenameFilter createFileFilter()
	{
		if (DebugFlags.DebugMode.isEnabled()) {
			return (dr, name) -> {
				if ((strings[51].equals(FilenameUtils.getExtension(name)))) {
					return true;
				}
				else {
					if (strings[15].equals(FilenameUtils.getExtension(name))) {
						return true;
					}
				}

				return false;
			};
		}
		else {
			return (dr, name) -> strings[9].equals(FilenameUtils.getExtension(name));
		}

	}

	static PluginManager createInstance(final AppContext appContext)
	{
		final File[] watchPaths = new File[] {};
		final File[] scanPaths = new File[] {};

		final PluginManager pluginManager = new PluginManager(appContext, scanPaths, watchPaths);

		return pluginManager;
	}

	public static void main(final String[] args)
	{
		System.out.println(strings[19]);

		final PluginManager pluginManager = createInstance(null);

		pluginManager.loadPlugin(new File(strings[10]));
	}

	/* *
	 * Collects the results of all registered plugins for the given subject.
	 */
	public List<PluginResult> collectResults(final Object subject)
	{
		final ArrayList<PluginResult> list = new ArrayList<>();

		collectInto(subject, list);

		return list;
	}

	/* *
	 * Lets every registered plugin add its results for the given subject to {@code dest}.
	 */
	public void collectInto(final Object subject, final List<PluginResult> dest)
	{
		for (final Map.Entry<String, Plugin> p : plugins.entrySet()) {
			p.getValue().collect(subject, dest);
		}
	}

	public void scanPath(final String path) throws IOException
	{
		collectUrls(new File(path), new File(""));
	}

	// Decodes the string table chunk by chunk, then creates the shared instance.
	static {
		final String[] decoded = new String[57];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '%';
		int offset = -1;
		outer: while (encodedLength > 0) {
			int key = 10;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				final int currentMode = mode;
				final char[] chars = chunk.toCharArray();
				final int charCount = chars.length;
				int pos = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= pos) {
							final String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0006';
									offset = -1;
									break;
							}
							key = 67;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int index = pos;
					while (true) {
						final int mask;
						switch (pos % 7) {
							case 0:
								mask = 54;
								break;
							case 1:
								mask = 3;
								break;
							case 2:
								mask = 16;
								break;
							case 3:
								mask = 1;
								break;
							case 4:
								mask = 86;
								break;
							case 5:
								mask = 8;
								break;
							default:
								mask = 39;
								break;
						}
						chars[index] = (char) (chars[index] ^ (key ^ mask));
						pos++;
						if (key != 0) {
							checkEnd = true;
							break;
						}
						index = key;
					}
				}
			}
		}
		strings = decoded;
		INSTANCE = new PluginManager(null, new File[0], new File[0]);
	}
}

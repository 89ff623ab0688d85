/*
 * Starts the application and carries it from raw command-line arguments to a running project. main
 * passes a new launcher to the inherited launch, and the overridden hooks choose the controller
 * (createController), run start-up (runMain, then runProject) and turn the result into an exit
 * status (handleResult). runProject parses the options into a key map, opens a session with a lock
 * file in the temp directory, checks the project path and licence file, sets the locale, loads the
 * project entry, checks its security and licence features, and then hands control to the context's
 * execute. Keys and messages are read by position from a string table built once when the class
 * loads. Static fields link the instance path and the static helpers, so parseArgs must run before
 * checkRemote reads remoteEnabled, and startSession must set lockFile before deleteLockFile can
 * remove it.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import bench.DeviceManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * Application launcher: parses the command line, checks the licence and opens the project.
 */
public class AppLauncher extends BaseLauncher {
	
	/**
	 * The public keys are assigned from fixed positions of the string table in the static block,
	 * so they can be final without a literal here.
	 */
	public static final String KEY_INPUT;
	
	public static final String KEY_TOP;
	public static final String KEY_OUTPUT;
	public static final String KEY_DIR;
	public static final String KEY_FILE;
	public static final String KEY_MODE;
	public static final String KEY_SOURCE;
	public static final String KEY_TARGET;
	public static final String KEY_LOCALE;
	public static final String KEY_DEBUG;
	public static final String KEY_NAME;
	public static final String KEY_HOME;
	public static final String KEY_USER;
	
	/**
	 * File name that checkLicenceFile appends to the settings directory and looks for in the class
	 * path; set once in the static block.
	 */
	private static String licenceFileName;
	/**
	 * Set from the debug option in runProject; when true, exportProject logs and returns without
	 * writing.
	 */
	private static boolean noUpdate;
	/**
	 * Created on first use by getRemoteClient; shared by callRemote, the handle registration after
	 * a successful execute, and shutdown.
	 */
	protected static RemoteClient remoteClient;
	/**
	 * Set by the constructor so that the static startController and shutdown can reach the
	 * overridable hooks; startController expects a launcher to have been constructed first.
	 */
	private static AppLauncher instance;
	/**
	 * Set only by one option in parseOptions and read by checkRemote; once set, it stays true for
	 * the rest of the process.
	 */
	private static boolean remoteEnabled;
	/**
	 * Its suffix names the lock files: buildLockFile appends it and cleanStaleFiles filters on it.
	 */
	public static final FileType versionInfo;
	/**
	 * Assigned by startSession and removed by deleteLockFile, either from the shutdown hook or
	 * from handleResult after an aborted or rejected start.
	 */
	protected static File lockFile;
	private static final String[] STRINGS;
	
	static {
		// decodes the string table
		String[] table = new String[152];
		// Every slot starts filled, so an index that the loop never writes still yields a non-null
		// String.
		java.util.Arrays.fill(table, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Seeds for the first block; once that block is used up, the state is reset for a second
		// block with its own key, and lastBlock ends the loop after it.
		char chunkLength = '\t';
		int position = -1;
		int key = 118;
		boolean lastBlock = false;
		while (dataLength > 0) {
			// The chunk starts one character after the one that gave its length, so position moves
			// past that character before the substring.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each
				// character is XORed with the block key combined with that mask.
				switch (index % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 126;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one instance.
			table[count++] = new String(chars).intern();
			// The character right after a chunk holds the next chunk's length; when no data is
			// left, the current block ends.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '!';
			position = -1;
			key = 62;
			lastBlock = true;
		}
		// The table must be assigned before the keys below read it, and each key depends on its
		// index, so reordering the table changes every key.
		STRINGS = table;
		KEY_HOME = STRINGS[10];
		KEY_TARGET = STRINGS[69];
		KEY_SOURCE = STRINGS[90];
		KEY_LOCALE = STRINGS[121];
		KEY_NAME = STRINGS[24];
		KEY_DIR = STRINGS[3];
		KEY_DEBUG = STRINGS[85];
		KEY_INPUT = STRINGS[70];
		KEY_MODE = STRINGS[48];
		KEY_OUTPUT = STRINGS[107];
		KEY_FILE = STRINGS[18];
		KEY_USER = STRINGS[91];
		KEY_TOP = STRINGS[7];
		licenceFileName = ImageResources.getLicenceFileName();
		noUpdate = false;
		versionInfo = new BasicFileType(STRINGS[12]);
	}

	protected static RemoteClient getRemoteClient() {
		// Builds the client on the first call and returns the same one on every later call.
		if(remoteClient==null) remoteClient = new RemoteClient();
		return remoteClient;
	}

	protected AppLauncher() { instance = this; }

	/**Main entry point
	 * 
	 * @param args	application arguments
	 */
	public static void main(String[] args) {
		launch(new AppLauncher(), args);
	}

	/**
	 * SUCCESS returns without exiting so the started application keeps running; every other result
	 * ends the JVM with the enum ordinal as exit status, so reordering LaunchResult changes the
	 * exit codes.
	 */
	@Override protected void handleResult(LaunchResult result) {
		if(result==LaunchResult.SUCCESS) return; //all fine in normal execution
		// Only these three results remove the lock file here; FAILED and the project errors leave
		// removal to the hook that startSession registers, if it was registered.
		if(result==LaunchResult.USER_ABORT || result==LaunchResult.LICENCE_REJECTED || result==LaunchResult.NOTALLOAWED_BYADMIN) {
			// remove the lock file on aborted or rejected starts
			deleteLockFile();
		}
		System.exit(result.ordinal());
	}

	@Override protected AppBase createController(String[] args) {
		// A console request takes precedence; otherwise ConsoleApp may supply a factory for these
		// arguments, and a plain AppBase is built when it returns null.
		if(CommandLineApp.wantsConsole(args))
			return new CommandLineApp();

		final Supplier<? extends AppBase> defaultFactory = AppBase::new;
		final Supplier<? extends AppBase> factoryToUse = ConsoleApp.factoryForArgs(args);
		return factoryToUse != null ? factoryToUse.get() : defaultFactory.get();
	}

	/** Helper main entry point after app launched
	 * 
	 * @param args 	application arguments
	 */
	@Override protected LaunchResult runMain(AppContext c, String[] args) {

		c.isHeadless();

		// initialise version info
		if(Environment.isHeadless()) {
			try {
				Properties buildProps = new Properties();
				buildProps.load(getClass().getClassLoader().getResourceAsStream(STRINGS[88]));
				Properties gitProps = new Properties();
				gitProps.load(AppContext.class.getClassLoader().getResourceAsStream(STRINGS[33]));
				Properties manifestProps = new Properties();
				manifestProps.load(getClass().getClassLoader().getResourceAsStream(STRINGS[133]));
				VersionInfo.loadBuildInfo(gitProps, buildProps, manifestProps);
			} catch (IOException x) { Log.logger.debug(Log.stackTraceOf(x)); }
		} else {
			// read the manifest of the running jar
			try {
				// The code source location gives the path this class was loaded from; an
				// IOException from opening it as a jar is only logged at debug level, and start-up
				// goes on.
				URI u = AppLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
				System.out.println(STRINGS[145] + u);
				final File jarFile = Paths.get(u).toFile();
				System.out.println(STRINGS[96] + jarFile + "");

				try(JarFile jar = new JarFile(jarFile)) {
					VersionInfo.parseManifest(jar.getManifest());
				} catch (IOException x) { Log.logger.debug(Log.stackTraceOf(x)); }
			} catch (URISyntaxException x) { Log.logger.debug(Log.stackTraceOf(x)); }
		}

		System.out.println(STRINGS[64] + String.join(STRINGS[82], args));

		// Scans the raw arguments before full parsing: one switch takes the next argument as the
		// log file path, and another prints the version and build date and ends start-up with
		// SUCCESS.
		boolean parseLogFileSwitch = args==null || args.length<1 ? false :true;
		Path logFile = null;

		if(parseLogFileSwitch) {
			for (int i = 0; i < args.length; i++) {
				String argument = args[i].toLowerCase();
				if (argument.equals(STRINGS[115])) {
					System.out.println(STRINGS[21]);
					logFile = Paths.get(args[++i]).toAbsolutePath();
				} else if (argument.equals(STRINGS[58])) {
					System.out.println(STRINGS[94] + VersionInfo.getVersionString() + STRINGS[120] + VersionInfo.getBuildDate());
					return LaunchResult.SUCCESS;
				}
			}
		}

		System.out.println(STRINGS[56]);

		// Saved before runProject changes the log level so that the later Log.restore call can
		// bring it back.
		Log.savedLevel = Log.currentLevel();// preserve current settings

		try {
			// Any exception from runProject is logged, reported through the context and mapped to
			// FAILED, which handleResult turns into an exit.
			return runProject(c, args, logFile);
		} catch (Exception x) {
			if (Log.logger!=null)
				Log.logger.error(Log.stackTraceOf(x));
			else
				System.err.println(Log.stackTraceOf(x));
			c.report(new Messages(STRINGS[19], Log.stackTraceOf(x)),
					new Messages(STRINGS[124]),	LogLevel.ERROR, null);
			return LaunchResult.FAILED;
		}
	}

	/**
	 * The order matters: parseArgs sets remoteEnabled before checkRemote reads it, the session and
	 * theme come before any dialog, and the project block runs only with a valid licence.
	 */
	private LaunchResult runProject(AppContext c, String[] args, Path logFile) {
		// parse command line args
		final Map<String,String> params = parseArgs(args);
		// create settings
		Settings4 settings = Settings4.getInstance();
		// init localiser
		Localizer.init();
		// handle remote calls
		if(!checkRemote(params)) {
			// checkRemote returns false when another instance took the parameters or the wait was
			// interrupted, so this process stops without opening a project.
			Log.logger.info(STRINGS[146]);
			return LaunchResult.SUCCESS;
		}
		// clean stale lock files and create the lock file of this instance
		startSession(settings, c);
		// set theme as early as possible
		ThemeManager.setThemeByName(ThemeManager.getThemeName());

		// With a log file, its parent becomes the settings home, so the home-based paths stored
		// next and the licence files read later follow the log file's location.
		prepareWorkspace(logFile, settings);

		Path debugHome = settings.getHome();
		settings.putPath(debugHome, STRINGS[16]);
		if (Environment.isHeadless()) {
			settings.putPath(settings.getHome(), STRINGS[111]);
		}

		// handle access rights
		if(!checkProjectPath(c, settings))
			return LaunchResult.NOTALLOAWED_BYADMIN;
		// check licence file
		if(!checkLicenceFile(c,settings)) return LaunchResult.FAILED;
		// prepare for use
		settings.prepare();

		// ask for the language if none is defined
		if(Lists.isEmpty(AppContext3.getLocaleTag())) {
			Locale locale = Locale.getDefault();
			String code = locale.getLanguage();
			if(settings.isFirstRun()) {
				LocaleDialog dialog = new LocaleDialog(null, null, code);
				dialog.setVisible(true);
				if (dialog.confirmed)
					AppContext3.setLocale(dialog.currentLocale);
			} else {
				LanguageSelector selector = new LanguageSelector();
				selector.setLanguage(code);
				Locale locale2 = selector.getSelected();
				AppContext3.setLocale(locale2);
			}
		}
		// Whatever was chosen, the locale is rebuilt from the stored tag and pushed to the JVM
		// default and to both localisers, so later dialogs and formats follow it.
		Locale locale = new Locale(Settings4.getLocaleTag());
		Locale.setDefault(locale);
		Localizer.setLocale(locale);
		LocaleManager.setLocale(locale);LocaleManager.refresh(locale);
		System.out.println(STRINGS[137]+ locale.getLanguage());

		String appName = settings.getAppName();
		System.out.println(STRINGS[132] + appName);
		System.out.println(STRINGS[50] + settings.getVersionName());
		String userName = settings.getUserName();
		System.out.println(STRINGS[81] + userName);
		System.out.println(STRINGS[144] + System.getenv(STRINGS[103]));
		System.out.println(STRINGS[128] + settings.getUserName());

		String site = settings.getSiteName();
		SiteProfile profile = new SiteProfile(site, appName);

		bindWorkspace(settings, profile);

		FeatureFlags2 license = resolveLicence(settings, params);

		// A null or invalid licence skips the whole project block and yields LICENCE_REJECTED,
		// which handleResult turns into removing the lock file and exiting.
		if(license!=null && license.isValid()) {// Ok
			DocumentServices doc = c.openDocument(params,settings,profile);
			// A null document means nothing was opened; every early return from here on goes
			// through finishWith so that the licence is released.
			if(doc==null) {
				Log.logger.warn(STRINGS[42]);
				return finishWith(LaunchResult.USER_ABORT, license);
			}

			if(params.containsKey(KEY_DEBUG))
				noUpdate = Boolean.valueOf(params.get(KEY_DEBUG));

			// create in-memory project
			if(!(AppContext2.createEntry(doc, settings, profile) instanceof FileEntry e)) {
				Log.logger.info(STRINGS[55]);
				Log.logger.error(STRINGS[98]);
				c.report(new Messages(STRINGS[11]),
						new Messages(STRINGS[66]), LogLevel.ERROR, null);
				return finishWith(LaunchResult.NO_PROJECT, license);
			}
			ProjectSecurity security = e.getSecurity();
			if(security==null) {
				c.report(new Messages(STRINGS[99]),new Messages(STRINGS[63]),
						LogLevel.ERROR, ImageResources.getErrorImage());
				return finishWith(LaunchResult.PROJECT_SECURITY, license);
			}
			// The entry must carry security data, and that data must allow the current site;
			// either failure ends with PROJECT_SECURITY.
			if(!security.isAllowed(settings.getSiteName())) {
				c.report(new Messages(STRINGS[41]),
						new Messages(STRINGS[26]), LogLevel.ERROR, ImageResources.getSecurityImage());
				return finishWith(LaunchResult.PROJECT_SECURITY, license);
			}

			// pass data to workspace context
			settings.put(STRINGS[51], security);
			settings.put(STRINGS[125], security.getEntries());
			settings.putPath(e.getBasePath(), STRINGS[148]);

			// start building the workspace
			BuildStep min = profile.getOrCreatePage(settings,e);
			min.setTarget(e.getSourcePath());
			min.build();
			e.setBuildInfo(min.getOutput());

			Level debugLevel = Level.INFO;
			// Only an exact match with the compared value switches on debug mode and DEBUG level;
			// any other value, or no value, keeps INFO.
			String logLevel = params.getOrDefault(STRINGS[24], STRINGS[138]);
			if (logLevel.equals(STRINGS[31]))
			{
				AppContext.debugMode = true;
				debugLevel = Level.DEBUG;
			}
			AppContext.setLogLevel(debugLevel);

			// write system report as soon as possible
			Path logPath = SystemReport.writeReport(profile, settings, e, debugLevel);

			Log.logger.info(STRINGS[8]+String.join(STRINGS[135], args));
			Log.logger.info(STRINGS[119] + AppContext.sessionInfo().toString());

			applyDebugSetting(params);

			// finishProject commits the settings before writeXml and exportProject read the output
			// name, suffix and directories from them.
			finishProject(settings, profile, e, logPath);
			final Path deployFolder = settings.getTempDir();
			final boolean written = profile.writeXml(e, false, settings.getUserName(),deployFolder);
			// reveal output file once written
			File file = settings.getOutputFile(e, false).toFile();
			// The output file is shown only when writeXml reports that it wrote it.
			if (written) FileChooser.reveal(file);
			exportProject(args, settings, profile, e);

			DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
			sym.setDecimalSeparator('.');
			sym.setGroupingSeparator(' ');

			// The lock check runs after the output is written and before the feature checks, and a
			// held lock ends with DUPLICATE_PROJECT.
			if (Settings4.isLocked(settings.getLockPath(false))) {
				c.report(new Messages(STRINGS[5]),
						new Messages(STRINGS[84]), LogLevel.ERROR, ImageResources.getErrorImage());
				return finishWith(LaunchResult.DUPLICATE_PROJECT, license);
			}

			// run through licence checks
			final LaunchResult checkResult = checkFeatures(c, settings, license, e);
			if(checkResult!=LaunchResult.SUCCESS) {
				return finishWith(checkResult,license);
			}

			// all seems fine, start core services
			Log.logger.info(STRINGS[105]);
			// Restores the level saved in runMain, then saves the current level again for later
			// restores.
			Log.restore(STRINGS[1], Log.savedLevel); Log.savedLevel = Log.currentLevel();

			LaunchResult result = c.execute(settings,doc,params);
			// The remote handle is registered only after a successful execute and only for an
			// AppBase context, so another instance can find this one.
			if(result==LaunchResult.SUCCESS && c instanceof AppBase) {
				getRemoteClient().register(((AppBase)c).getRemoteHandle());
			}
			return result;
		}
		return LaunchResult.LICENCE_REJECTED;
	}

	/**
	 * Tries the key file in the home directory first; if it is absent or gives an invalid licence,
	 * it falls back to a key from the parameters or a text file, and without a key it builds the
	 * default product licence, which may be null.
	 */
	private FeatureFlags2 resolveLicence(Settings4 settings,Map<String, String> params) {
		FeatureFlags2 license = null;
		String key = readLicenceFile(settings);
		if(!Lists.isEmpty(key)) {
			license = new FeatureFlags2(settings, key);
			settings.setLicence(license);
		}
		if(license == null || !license.isValid()) {
			key = readLicenceText(settings, params);
			license = key!=null ? createLicenceWithKey(settings, key) :
				createLicence(settings);
		}
		return license;
	}

	private String readLicenceFile(Settings4 settings) {
		if(settings!=null) {
			Path path = settings.getHome().resolve(STRINGS[147]);
			try {
				String key = DefaultPaths.readText(path);
				// The masked placeholder is logged instead of the key, so the log shows that a
				// file was found without its contents.
				Log.logger.info(STRINGS[77], "****");// licence file found, key not logged
				return key;
			} catch (IOException x) {
				// A read failure is logged at debug level and gives null, which resolveLicence
				// treats as no key.
				Log.logger.debug(x.getMessage());
				return null;
			}
		}
		return null;
	}

	/**
	 * Releases the licence when there is one and passes the result through, so each early exit can
	 * be written as a single return.
	 */
	private LaunchResult finishWith(LaunchResult result, FeatureFlags2 license) {
		if(license!=null) {
			license.release();
		}
		return result;
	}

	private String readLicenceText(Settings4 settings,Map<String, String> params) {
		// A parameter key wins over the file; without it, a read failure gives null and
		// resolveLicence builds the default licence.
		if(params.containsKey(STRINGS[123])) return params.get(STRINGS[91]);
		Path path = settings.getHome().resolve(STRINGS[68]);
		try {
			String text = DefaultPaths.readText(path);
			Log.logger.info(STRINGS[89]);
			return text;
		} catch (IOException x) {
			Log.logger.debug(x.getMessage());
			return null;
		}
	}

	/**
	 * Updates workspace details
	 * @param logFile
	 * @param settings
	 */
	private void prepareWorkspace(@Nullable Path logFile,
			@NotNull Settings4 settings
	) {
		// logFile arrives from runMain already made absolute, so its parent is non-null unless it
		// names a file-system root.
		settings.setMainClass(AppLauncher.class);
		if(logFile != null) {
			settings.setHome(logFile.getParent().toString());
		}
	}

	/**
	 * Checks and finds the licence file, also next to the class path entry that contains its name
	 */
	private boolean checkLicenceFile(AppContext c,Settings4 settings) {
		// The directory string is joined to the name without a separator, so it must already end
		// with one.
		String licencePath = settings.getDirectory() + licenceFileName;
		File licenceFile = new File(licencePath);
		boolean found = licenceFile.exists();
		if(!found) {
			System.err.println(STRINGS[134]+licencePath);
			// As a second candidate, the class path separators are replaced by spaces, and the
			// text before the file name, minus one character, is joined with the name.
			String classPath = System.getProperty(STRINGS[22]).replace(STRINGS[93]," ");
			String lowerPath = classPath;
			if(lowerPath.contains(licenceFileName)) {
				lowerPath = lowerPath.substring(0,lowerPath.indexOf(licenceFileName)-1);
				String location = lowerPath + "" + licenceFileName;
				licenceFile = new File(location);
				found = licenceFile.exists();
			}
		}
		if(!found) {
			c.notify(new Messages(STRINGS[59],licenceFile.getAbsolutePath()),
					new Messages(STRINGS[84]),
					LogLevel.ERROR, null);
			return false;
		}
		return true;
	}

	private void applyDebugSetting(Map<String, String> params) {
		// Releases the current device unless the parameter read here equals the compared value;
		// when the key is absent, the default value is compared instead.
		if(!params.getOrDefault(STRINGS[69], STRINGS[28]).equals(STRINGS[138]))
		{
			DeviceManager.current().release();
		}
	}

	private void finishProject(Settings4 settings,SiteProfile profile,FileEntry fe,Path logPath) {
		// A suffix is taken from the entry only when none is set; the cache is cleared and flushed
		// before the theme is applied, and commit runs last so that every change above is stored
		// together.
		settings.setProfile(profile);
		if(!settings.hasSuffix()) {
			settings.setFileSuffix(fe);
		}
		settings.clearCache();
		settings.flush();
		ThemeManager.setThemeByName(settings.getTheme());
		settings.setOutputPath(logPath);
		settings.setActiveSuffix(fe);
		settings.commit();
	}

	private LaunchResult checkFeatures(AppContext c,Settings4 settings,FeatureFlags2 license,FileEntry fe) {
		// Checks run in a fixed order, and the first failure notifies the user and returns
		// LICENCE_REJECTED; protected and legacy projects pass only with the protected-reading
		// flag, and a restricted context passes only with its own flag.
		Log.logger.info(STRINGS[140]);
		if(DebugFlags.EVAL.isEnabled()) {
			DebugFlags.EVAL.setEnabled(true);
		}

		if(!isLicenceValid(license, fe, settings)) {
			c.notify(new Messages(STRINGS[14]),new Messages(STRINGS[4]),
					LogLevel.ERROR, null);
			return LaunchResult.LICENCE_REJECTED;
		} if(DebugFlags.SMART_ONLY.isEnabled()) {
			c.notify(new Messages(STRINGS[61]),new Messages(STRINGS[23]),
					LogLevel.ERROR, null);
			return LaunchResult.LICENCE_REJECTED;
		} if(!DebugFlags.ProtectedProjectReading.isEnabled() && fe.isProtected()) {
			c.notify(new Messages(STRINGS[44]),new Messages(STRINGS[25]),
					LogLevel.ERROR, ImageResources.getSecurityImage());
			return LaunchResult.LICENCE_REJECTED;
		} if(!DebugFlags.ProtectedProjectReading.isEnabled() && fe.isLegacy()) {
			c.notify(new Messages(STRINGS[40]),new Messages(STRINGS[57]),
					LogLevel.ERROR, ImageResources.getSecurityImage());
			return LaunchResult.LICENCE_REJECTED;
		} if(!DebugFlags.MSCREATOR.isEnabled() && c.isRestricted()) {
			c.notify(new Messages(STRINGS[72]),new Messages(STRINGS[141]),
					LogLevel.ERROR, ImageResources.getSecurityImage());
			return LaunchResult.LICENCE_REJECTED;
		}
		return LaunchResult.SUCCESS;
	}

	/**
	 * Checks if the current feature licence is valid
	 * 
	 * @param license
	 * @param fe
	 * @param settings
	 * @return true if the licence is active
	 */
	protected boolean isLicenceValid(FeatureFlags2 license, FileEntry fe, Settings4 settings) {
		// Only the active state is used here; subclasses can override this to take the entry or
		// settings into account.
		return license.isActive();
	}

	protected FeatureFlags2 createLicence(Settings4 settings) {
		// After being set inactive, the licence is returned only if it reports active, either
		// directly or after the activation call made for that licence system; otherwise the result
		// is null, which runProject treats as rejected.
		FeatureFlags2 license = new FeatureFlags2(settings, SurveyProduct.MYSURVEYAPPLICATION);
		settings.setLicence(license);
		license.setActive(false);
		if(license.isActive()) return license;
		if(license.getSystem()==LicenseSystem.CRYPTLEX) {
			CryptlexLicence.activate(null, settings);
		}
		return license.isActive() ? license : null;
	}

	private FeatureFlags2 createLicenceWithKey(Settings4 settings,String key) {
		// Returned without a validity check; runProject checks isValid before opening anything.
		FeatureFlags2 license = new FeatureFlags2(settings, SurveyProduct.MYSURVEYAPPLICATION, key);
		settings.setLicence(license);
		return license;
	}

	protected void bindWorkspace(Settings4 settings,SiteProfile profile) {
		// Overridable hook that loads the profile pages before the licence is resolved.
		profile.loadPages(settings);
	}

	private boolean checkProjectPath(AppContext c,Settings4 settings) {
		Path projectPath = settings.getProjectPath();
		// An unset path or an existing one passes; a path that is set but missing warns the user
		// and returns false, which runProject turns into NOTALLOAWED_BYADMIN.
		if(Lists.isNull(projectPath) || projectPath.toFile().exists()) {
			if(Lists.isNull(projectPath)) return true;
			Log.logger.info(STRINGS[131] + projectPath);
			return true;
		}
		Log.logger.info(STRINGS[78] + projectPath);
		c.notify(new Message(settings.getProjectMessage()),
				new Message(settings.getProjectDetail()), LogLevel.WARNING, null);
		Log.logger.info(STRINGS[130]);
		return false;
	}

	/**
	 * Exports the project settings file to the export directory unless export is disabled
	 * 
	 * @param args
	 * @param settings
	 * @param netProfile
	 * @param fileEntry
	 */
	private void exportProject(String args[],Settings4 settings,SiteProfile netProfile,FileEntry fileEntry) {
		// Headless runs, the debug setting and disabled export each stop here before any file is
		// touched.
		if(Environment.isHeadless()) return;
		if(noUpdate) {
			Log.logger.info(STRINGS[79]);
			return;
		}
		if(!settings.isExportEnabled()) {
			Log.logger.info(STRINGS[46]);
			return;
		}

		final String strBuild = settings.getOutputName();
		Path strInput = Paths.get(settings.getDirectory(),
				strBuild);
		try {
			final String strResult = STRINGS[76]+fileEntry.getTargetName()+
				STRINGS[126];
			// fallback export directory
			final Path alt = Paths.get(System.getProperty(STRINGS[60]),
					STRINGS[45]);
			Path defaultPath = null;
			boolean pathExists = false;
			try {
				// A failure to build the export path is logged and leaves defaultPath null, which
				// sends the export to the fallback directory.
				defaultPath = Paths.get(settings.getExportDir(fileEntry));

			} catch (Exception x) {
				Log.logger.error(STRINGS[86]+ settings.getExportDir(fileEntry));
			}
			if(!Lists.isNull(defaultPath)) {
				pathExists = true;
				if(!defaultPath.toFile().exists()) {
					// A missing export directory is created; if creation fails, the fallback
					// directory under a system property path is used.
					pathExists = defaultPath.toFile().mkdirs();
				}
			}
			if(!pathExists) {
				Log.logger.error(STRINGS[122]+defaultPath+STRINGS[49]);
				defaultPath = alt;
			}

			// an argument may override the input file
			for (int i = 0; i < args.length; i++) {
				// A matching argument with a following value replaces the default input; a
				// matching last argument is ignored.
				if(STRINGS[32].equals(args[i])) {
					if(i<args.length-1) {strInput= Paths.get(args[++i]);}
				}
			}
			Log.logger.info(STRINGS[52]+ strInput + STRINGS[143] + defaultPath);
			// The output file is named from the entry's target name inside the chosen directory,
			// and the project's source path is written into the properties before saving.
			Path source = defaultPath.resolve(strResult);
			BufferStrings props = BufferStrings.open(strInput.toFile());
			props.setParent(strInput.getParent());
			props.set(STRINGS[73],fileEntry.getSourcePath().toString());
			props.setSource(strInput);
			BufferStrings info = BufferStrings.load(source);
			Log.logger.info(STRINGS[39] + strInput + STRINGS[27] + source);
			if(info!=null) Log.logger.info(STRINGS[129] + info.getTitle() + STRINGS[118] + info.getVersion());
			if(!props.save(source)) {
				Log.logger.error(STRINGS[110]);
			} else {
				Log.logger.info(STRINGS[2]);
			}
		} catch(IOException x) {
			Log.logger.error(STRINGS[142]);
			Log.logger.error(Log.stackTraceOf(x));
		}
	}

	/**
	 * Builds the lock file name in the temp dir
	 * 
	 * @param tmpDir	root dir of temporary files
	 * @return lock file
	 */
	public static File buildLockFile(final Path tmpDir) {
		// Lock file names are the current policy name plus the version suffix, which is also what
		// cleanStaleFiles filters on.
		return tmpDir.resolve(FileNamePolicy.currentName()
				+ versionInfo.getSuffix()).toFile();
	}

	/**
	 * Removes lock files whose base names are no longer valid
	 * 
	 * @param tmpDir	directory of the lock files
	 * @return true if one or more files were found stale, false otherwise or in headless mode
	 */
	public static boolean cleanStaleFiles(Path tmpDir) {
		// A missing directory or a failed listing returns false, meaning nothing stale.
		if(Lists.isNull(tmpDir) || !tmpDir.toFile().exists()) {
			Log.logger.warn(STRINGS[102]);
			return false;
		}
		final File[] lockFiles = tmpDir.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(versionInfo.getSuffix()));
		if(lockFiles==null) {
			Log.logger.warn(STRINGS[34]);
			return false;
		}
		boolean cleaned = false;
		for(File file : lockFiles) {
			if(!FileNamePolicy.isValid(FilenameUtils.getBaseName(file.getName()))) {
				Log.logger.warn(STRINGS[54]+file);
				// A file counts as cleaned even when its delete fails, so the user may still be
				// asked about safe mode.
				if(!file.delete()) {
					Log.logger.error(STRINGS[150]+file);
				}
				cleaned = true;
			}
		}
		// Headless runs report stale files but return false, so startSession never asks a question
		// without a display.
		if(Environment.isHeadless() && cleaned ) {
			Log.logger.error(STRINGS[149]);
			return false;
		}
		return cleaned;
	}

	private static boolean startSession(Settings4 settings,AppContext c) {
		final Path tmpDir = settings.getTempDir();
		// The safe-mode question is asked only when stale lock files were found and safe mode is
		// not already on.
		if(cleanStaleFiles(tmpDir) && !DebugFlags.SafeMode.isEnabled()) {
			if(c.ask(new Messages(STRINGS[108]),new Messages(STRINGS[114]),LogLevel.QUESTION)) {
				DebugFlags.SafeMode.setEnabled(true);
			}
		}
		lockFile = buildLockFile(tmpDir);
		Log.logger.debug(STRINGS[92] + lockFile);
		// The lock file is recorded before the directory check, so deleteLockFile can still act on
		// it if the check fails.
		if(!DefaultPaths.ensureDir(lockFile)) {
			Log.logger.error(STRINGS[71]);
			return false;
		}
		// The hook removes this session's lock file when the context shuts down.
		AppContext.addShutdownHook(context -> {
			// delete lock file
			deleteLockFile(); }, new MessageKey(STRINGS[97]));
		return true;
	}

	public static boolean deleteLockFile() {
		// Logs first, even when the file is null; null gives false, an already missing file counts
		// as deleted.
		Log.logger.info(STRINGS[83] + lockFile);
		if(lockFile==null) return false;
		if(!lockFile.exists()) return true;
		return lockFile.delete();
	}

	protected boolean checkRemote(Map<String, String> params) {
		// True means start-up continues; only an enabled remote mode contacts another instance.
		if(!remoteEnabled) return true;
		return callRemote(params);
	}

	/**
	 * Returns false when the other instance accepted the call, so this one stops; when the call is
	 * refused, it polls every 500 ms until the other side disconnects and then continues. A
	 * RemoteException counts as no remote, and start-up goes on.
	 */
	private boolean callRemote(Map<String, String> params) {
		try {
			if(getRemoteClient().isConnected()) {
				System.out.println(STRINGS[117]);
				if(getRemoteClient().call(params)) {
					return false;
				}
				do {
					Thread.sleep(500);
					// wait until the other instance has finished
				} while(getRemoteClient().isConnected());
				return true;
			}
			System.out.println(STRINGS[80]);
			return true;
		} catch (RemoteException x) {
			return true;
		} catch (InterruptedException x) {
			// restore interruption state
			Thread.currentThread().interrupt();
			Log.logger.error(STRINGS[35]);
			return false;
		}
	}

	/**
	 * Decodes the command arguments to their matching operational keys
	 * 
	 * @param args	arguments passed to the launcher
	 * @return map of processed arguments
	 */
	private static Map<String,String> parseArgs(String[] args) {
		Map<String,String> params = new HashMap<>();
		if(!Lists.isEmpty(args)) {
			// A single argument naming an existing path is taken as the file to open, without
			// option parsing.
			if(args.length==1 && Paths.get(args[0]).toFile().exists()) {
				params.put(STRINGS[139],args[0]);
				return params;
			}
			return parseOptions(args);
		}
		return params;
	}

	/**
	 * Maps the command line options to their keys
	 * 
	 * @param args	arguments passed to the launcher
	 * @return map of processed options
	 */
	private static Map<String, String> parseOptions(String[] args) {
		Map<String, String> params = new HashMap<>();
		// Options are compared in lower case and unknown ones are ignored; an option that needs a
		// value takes it only when one follows, otherwise nothing is stored.
		for(int i=0; i<args.length; i++) {
			String option = args[i].toLowerCase();
			if(option.equals(STRINGS[70]) || option.equals(STRINGS[67]) || option.equals(STRINGS[38])
					|| option.equals(STRINGS[20]) || option.equals(STRINGS[47])) {
				if(i<args.length-1) {
					String file = args[++i];
					params.put(STRINGS[70], file);
					params.put(STRINGS[95], STRINGS[9]);
				}
			} else if(option.equals(STRINGS[0])) {
				params.put(STRINGS[85], STRINGS[31]);
			} else if(option.equals(STRINGS[104]) || option.equals(STRINGS[62]) || option.equals(STRINGS[15])
					|| option.equals(STRINGS[13]) || option.equals(STRINGS[29])) {
				if(i<args.length-1) {
					String file = args[++i];
					params.put(STRINGS[127], file);
				}
			} else if(option.equals(STRINGS[106])) {
				if(i<args.length-1) {
					String name = STRINGS[43];
					params.put(name, args[++i]);
				}
			} else if(option.equals(STRINGS[65])) {
				remoteEnabled = true;
			} else if(option.equals(STRINGS[30])) {
				DebugFlags.POCFeatures.setEnabled(true);
			} else if(option.equals(STRINGS[101])) {
				DebugFlags.SafeMode.setEnabled(true);
			} else if(option.equals(STRINGS[151])) {
				CommandLineFlag.setEnabled(true);
			} else if(option.equals(STRINGS[136])) {
				try {
					// Both numbers must follow; a parse failure is printed and skipped, and
					// parsing continues with the next argument.
					if(i<args.length-2) {
						double first = Lists.parseDouble(args[++i].replace("", ""));
						double second = Lists.parseDouble(args[++i].replace("", ""));
						params.put(STRINGS[36],
								String.format(STRINGS[87], Lists.round(first, 5), Lists.round(second, 5)));
					}
				} catch (Throwable x) {
					System.err.print(Log.stackTraceOf(x));
					System.err.println();
				}
			} else if(option.equals(STRINGS[113])) {
				params.put(STRINGS[6], STRINGS[31]);
			} else if(option.equals(STRINGS[17])) {
				params.put(STRINGS[100], STRINGS[31]);
			} else if(option.equals(STRINGS[53])) {
				try {
					// Needs three following values; like the two-value option, a failure is
					// printed and parsing continues.
					if(i<args.length-3) {
						double first = Lists.parseDouble(args[++i].replace("", ""));
						double second = Lists.parseDouble(args[++i].replace("", ""));
						double third = Lists.parseDouble(args[++i].replace("", ""));
						params.put(STRINGS[75],
								String.format(STRINGS[109], Lists.round(first, 5), Lists.round(second, 5), Lists.round(third, 5)));
					}
				} catch (Throwable x) {
					System.err.print(Log.stackTraceOf(x));
					System.err.println();
				}
			} else if(option.equals(STRINGS[74]) || option.equals(STRINGS[116]) || option.equals(STRINGS[37])) {
				params.put(STRINGS[10], STRINGS[31]);
			} else if(option.equals(STRINGS[91]) || option.equals(STRINGS[112])) {
				// Without a following value, an empty string is stored, so the key is still
				// present for readLicenceText.
				if(i<args.length-1) {
					String key = STRINGS[91];
					params.put(key, args[++i]);
				} else {
					params.put(STRINGS[91], "");
				}
			}
		}
		return params;
	}

	/**
	 * Allows extending of controller, after all setup complete
	 */
	public static void startController(AppBase controller) {
		// Expects the constructor to have set instance; the call goes to the overridable hook.
		instance.onControllerStart(controller);
	}

	protected void onControllerStart(AppBase controller) {
	}

	public static void shutdown() {
		// The remote client is created if needed and then disconnected, and the subclass hook runs
		// only when a launcher exists.
		getRemoteClient().disconnect();
		if(instance!=null) {
			instance.onShutdown();
		}
	}

	protected void onShutdown() {
		
	}


}

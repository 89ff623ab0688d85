package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** The user's settings: kept in a properties file in the settings folder, with the values of this run. */
public class Settings4 extends AppContext6 {

    /** The name of the settings file in the settings folder. */
    public static final String FILE_NAME = "settings.properties";
    private static Settings4 instance;

    private Path home = AppPaths.get().settingsDir();
    private final Properties stored = new Properties();
    private final Map<String, Object> values = new HashMap<>();
    private boolean firstRun = true;
    private FeatureFlags2 licence;
    private Class<?> mainClass;
    private SiteProfile profile;
    private FileEntry active;

    public static Settings4 getInstance() {
        if (instance == null) {
            instance = new Settings4();
            instance.read();
        }
        return instance;
    }

    private void read() {
        stored.clear();
        Path file = home.resolve(FILE_NAME);
        firstRun = !Files.exists(file);
        if (firstRun) return;
        try (InputStream in = Files.newInputStream(file)) {
            stored.load(in);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public Path getHome() {
        return home;
    }

    /** Moves the settings folder and reads the settings stored there. */
    public void setHome(String dir) {
        home = Paths.get(dir);
        read();
    }

    /** The settings folder, ending with a separator. */
    public String getDirectory() {
        return home.toString() + java.io.File.separator;
    }

    /** Whether no settings file was there at the start. */
    public boolean isFirstRun() {
        return firstRun;
    }

    /** Makes the settings folder. */
    public void prepare() {
        DefaultPaths.prepare(home, true);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putPath(Path path, String key) {
        put(key, path);
    }

    /** The language chosen by the user; "" before a choice. */
    public static String getLocaleTag() {
        return getInstance().stored.getProperty("locale", "");
    }

    public void setLocaleTag(String tag) {
        stored.setProperty("locale", tag);
    }

    public String getAppName() {
        return VersionInfo.productName;
    }

    public String getVersionName() {
        return VersionInfo.getVersionString();
    }

    public String getUserName() {
        return AppContext3.defaultUser();
    }

    /** The settings' name: the user's, which also names the user's page. */
    public String getName() {
        return getUserName();
    }

    @Override
    public String getPageName() {
        return getUserName();
    }

    @Override
    public Path getSourceDir() {
        return home.resolve("pages");
    }

    /** The site this computer belongs to: as stored, else the computer's name. */
    public String getSiteName() {
        String site = stored.getProperty("site");
        if (site != null) return site;
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    public void setLicence(FeatureFlags2 licence) {
        this.licence = licence;
    }

    public void setMainClass(Class<?> c) {
        mainClass = c;
    }

    /** The last opened project, or null. */
    public Path getProjectPath() {
        String p = stored.getProperty("project");
        return p == null ? null : Paths.get(p);
    }

    public String getProjectMessage() {
        return "Project not found";
    }

    public String getProjectDetail() {
        return String.valueOf(getProjectPath());
    }

    public void setProfile(SiteProfile profile) {
        this.profile = profile;
    }

    /** Whether a last project is stored. */
    public boolean hasSuffix() {
        return stored.containsKey("project");
    }

    /** Stores the entry's project as the last one. */
    public void setFileSuffix(FileEntry entry) {
        stored.setProperty("project", entry.getSourcePath().toString());
    }

    /** Makes the entry's project the open document. */
    public void setActiveSuffix(FileEntry entry) {
        active = entry;
        new AppContext2(entry.getFileSuffix());
    }

    /** Drops the cached texts, so that the chosen language is read afresh. */
    public void clearCache() {
        java.util.ResourceBundle.clearCache();
    }

    /** Writes the settings file. */
    public void flush() {
        prepare();
        try (OutputStream out = Files.newOutputStream(home.resolve(FILE_NAME))) {
            stored.store(out, null);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public void commit() {
        flush();
    }

    public String getTheme() {
        return stored.getProperty("theme", ThemeManager.getThemeName());
    }

    /** Where this run's log goes. */
    public void setOutputPath(Path log) {
        put("log", log);
    }

    /** The folder of this program's lock files and outputs. */
    public Path getTempDir() {
        return Paths.get(stored.getProperty("tempDir", home.resolve("tmp").toString()));
    }

    public Path getOutputDir() {
        return getTempDir();
    }

    /** The profile file written for the entry. */
    public Path getOutputFile(FileEntry entry, boolean absolute) {
        Path p = getOutputDir().resolve(profile.getFileName(entry.getFileSuffix()));
        return absolute ? p.toAbsolutePath() : p;
    }

    /** The lock file of the open project, made if create; null without one. */
    public Path getLockPath(boolean create) {
        if (active == null) return null;
        Path lock = active.getBasePath().resolve(".lock");
        if (create) DefaultPaths.ensureDir(lock.toFile());
        return lock;
    }

    public static boolean isLocked(Path lock) {
        return lock != null && Files.exists(lock);
    }

    public boolean isExportEnabled() {
        return Boolean.parseBoolean(stored.getProperty("export", "true"));
    }

    /** The name of the settings file, which is exported. */
    public String getOutputName() {
        return FILE_NAME;
    }

    /** The folder that the project's settings are exported to: the project's. */
    public String getExportDir(FileEntry entry) {
        return entry.getBasePath().toString();
    }

    public boolean isVerbose() {
        return Boolean.parseBoolean(stored.getProperty("verbose", "false"));
    }

    /** Stores the language the user chose. */
    public static void setLanguage(String tag) {
        getInstance().setLocaleTag(tag);
    }

    /** The name of the program's installed image: its jar (or class folder). */
    public String getRomName() {
        Class<?> c = mainClass == null ? Settings4.class : mainClass;
        return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().getPath()).getFileName().toString();
    }

    /** The folder of the entry's project, absolute if asked. */
    public Path resolvePath(FileEntry entry, boolean absolute) {
        Path p = entry.getBasePath();
        return absolute ? p.toAbsolutePath() : p;
    }

    public Settings4 getSettings() {
        return this;
    }

    /** The open project, or null. */
    public FileEntry getCurrent() {
        return active;
    }

    /** The folder the project choice starts in: as stored, else the user's home. */
    public String getStartPath() {
        return stored.getProperty("startPath", System.getProperty("user.home"));
    }

    /** The name the user's pages are filed under. */
    public String getRoot() {
        return getPageName();
    }

    public boolean isPathLocked() {
        return Boolean.parseBoolean(stored.getProperty("pathLocked", "false"));
    }

    /** Whether the project's output goes into an existing folder (the stored choice; yes by default). */
    public boolean usesExisting(FileEntry project) {
        return Boolean.parseBoolean(stored.getProperty("useExisting", "true"));
    }

    /** Whether the output folder choice is hidden from the user. */
    public boolean isHidden() {
        return Boolean.parseBoolean(stored.getProperty("hideOutput", "false"));
    }

    /** path taken in the project's folder (in the settings folder without a project), absolute if asked. */
    public Path resolve(FileEntry project, boolean absolute, String path) {
        Path p = (project == null ? home : project.getBasePath()).resolve(path);
        return absolute ? p.toAbsolutePath() : p;
    }

    /** The output folder last chosen, else "output" in the settings folder. */
    public String getDefaultLocation() {
        return stored.getProperty("lastPath", home.resolve("output").toString());
    }

    public void setLastPath(String path) {
        stored.setProperty("lastPath", path);
    }

    public void setProjectName(String name) {
        put("projectName", name);
    }

    /** The folder of the page files. */
    public Path getSourceRoot() {
        return getSourceDir();
    }

    /** The name of the project being set up. */
    public String getTargetRoot() {
        return (String) values.get("projectName");
    }

    public FeatureFlags2 getFeatureFlags() {
        return licence;
    }

    /** Whether the user is asked before a folder that holds files is used. */
    public boolean confirmOverwrite() {
        return Boolean.parseBoolean(stored.getProperty("confirmOverwrite", "true"));
    }

    /** The product key stored by the user; "" without one. */
    public String getProductKey() {
        return stored.getProperty("productKey", "");
    }

    /** Whether the user asked for the licence window at start. */
    public boolean isLicenseDialogRequested() {
        return Boolean.parseBoolean(stored.getProperty("licenceDialog", "false"));
    }

    /** The product these settings run. */
    public SurveyProduct getProductInfo() {
        return SurveyProduct.MYSURVEYAPPLICATION;
    }

    /** The folder of the licence files. */
    public java.nio.file.Path getLicenseDirectory() {
        return home.resolve("licences");
    }

    /** The brand that names the licence files. */
    public String getBrandName() {
        return getProductInfo().getBrandName();
    }

    /** The folder the program runs from. */
    public String getInstallPath() {
        return System.getProperty("user.dir");
    }

    /** The name and version of the operating system. */
    public String getSystemName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    /** The project the files are imported into; "" for none. */
    public String getProjectId() {
        return stored.getProperty("projectId", "");
    }

    /** The file or folder imported by default. */
    public java.nio.file.Path getImportPath() {
        return Paths.get(stored.getProperty("importPath", home.resolve("import").toString()));
    }

    public void setImportPath(java.nio.file.Path path) {
        stored.setProperty("importPath", path.toString());
    }

    private static final ThemeConfig themeConfig = new ThemeConfig();

    /** The look settings of the user interface. */
    public static ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    /** The folder last used for files of the document's kind: as stored, else none (the empty path). */
    public Path getLastPath(FileSuffix document) {
        return Paths.get(stored.getProperty("lastPath", ""));
    }

    /** The folder files of the document's kind start in: the document's folder, else the user's home. */
    public Path getDefaultPath(FileSuffix document, boolean create) {
        Path dir = document == null || document.getDirectory() == null ? Paths.get(System.getProperty("user.home")) : document.getDirectory();
        if (create) DefaultPaths.prepare(dir, true);
        return dir;
    }

    // The folders and session of the settings dialog (SettingsDialog2); "x.fixed" = true: set by the administrator.

    private boolean isFixed(String key) {
        return Boolean.parseBoolean(stored.getProperty(key + ".fixed", "false"));
    }

    public static String getLanguage() {
        return getLocaleTag();
    }

    /** Stores the display mode (16, 32 or 48) to be saved. */
    public static void storeDisplayMode(int mode) {
        getInstance().stored.setProperty("displayMode", String.valueOf(mode));
    }

    public boolean isDataDirFixed() {
        return isFixed("dataDir");
    }

    public boolean isTempDirFixed() {
        return isFixed("tempDir");
    }

    public boolean isCacheDirFixed() {
        return isFixed("cacheDir");
    }

    public boolean isSessionFixed() {
        return isFixed("session");
    }

    public void setTempDir(String dir) {
        stored.setProperty("tempDir", dir);
    }

    public Path getCacheDir() {
        return Paths.get(stored.getProperty("cacheDir", home.resolve("cache").toString()));
    }

    public void setCacheDir(String dir) {
        stored.setProperty("cacheDir", dir);
    }

    /** The folder of the project's data. */
    public Path getDataDir(FileSuffix suffix) {
        return Paths.get(stored.getProperty("dataDir", home.resolve("data").toString()));
    }

    public Path getDataPath(FileSuffix suffix, boolean absolute) {
        return absolute ? getDataDir(suffix).toAbsolutePath() : getDataDir(suffix);
    }

    public void setDataDir(String dir) {
        stored.setProperty("dataDir", dir);
    }

    /** The folder of the user's own configuration, which overrides the program's when enabled. */
    public String getConfigDir(FileSuffix suffix) {
        return stored.getProperty("configDir", home.toString());
    }

    public void setConfigDir(String dir) {
        stored.setProperty("configDir", dir);
    }

    public boolean isOverrideEnabled() {
        return Boolean.parseBoolean(stored.getProperty("override", "false"));
    }

    public void setOverrideEnabled(String on) {
        stored.setProperty("override", on);
    }

    /** Whether the session starts by itself. */
    public boolean isAutoEnabled() {
        return Boolean.parseBoolean(stored.getProperty("autoSession", "false"));
    }

    public void setAutoEnabled(String on) {
        stored.setProperty("autoSession", on);
    }

    /** The name of the shared session; "" for none. */
    public String getSessionName() {
        return stored.getProperty("session", "");
    }

    public void setSessionName(String name) {
        stored.setProperty("session", name);
    }

    /** The name of the settings folder. */
    public String getHomeName() {
        return String.valueOf(home.getFileName());
    }

    public void setTheme(String theme) {
        stored.setProperty("theme", theme);
    }

    /** The folder the program works in. */
    public String getWorkspace() {
        return Workspace.current().getDirectory().toString();
    }

    public void save() {
        flush();
    }

    /** Makes the data, temporary and cache folders the settings name. */
    public void apply(FileSuffix suffix) {
        for (Path p : new Path[] {getDataDir(suffix), getTempDir(), getCacheDir()})
            DefaultPaths.prepare(p, true);
    }

    // The project dialog's choices (FileOpenDialog): the project last opened for each kind of document, the view mode.

    private static String kindKey(FileSuffix kind) {
        return "project." + (kind == null ? "" : kind.getSuffix(false));
    }

    /** The path of the project last opened for the kind of document; "" for none. */
    public String getSuffixFor(FileSuffix kind) {
        return stored.getProperty(kindKey(kind), "");
    }

    /** Stores the open project as the one last opened for the kind. */
    public void savePath(FileSuffix kind) {
        if (active != null) stored.setProperty(kindKey(kind), active.getSourcePath().toString());
    }

    /** The folder the projects of the kind are in: that of the last one opened, else the settings folder. */
    public Path resolvePath(FileSuffix kind) {
        String p = getSuffixFor(kind);
        return p.isEmpty() ? home : Paths.get(p).toAbsolutePath().getParent();
    }

    public void setViewMode(String mode) {
        stored.setProperty("viewMode", mode);
    }

    /** The view mode stored; "" for none. */
    public String getSavedMode() {
        return stored.getProperty("viewMode", "");
    }

    /** The version the settings name ("version"); the current one if they name none. */
    public String getVersion() {
        return stored.getProperty("version", getCurrentVersion());
    }

    public String getCurrentVersion() {
        return getVersionName();
    }
}

package unnamed;

/** The running application; the one created last is the current one. */
public abstract class AppContext {

    private static AppContext current;

    protected AppContext() {
        current = this;
    }

    /** The current application, or null before one starts. */
    public static AppContext current() {
        return current;
    }

    public String getName() {
        return VersionInfo.productName;
    }

    public String getVersion() {
        return VersionInfo.getVersionString();
    }

    private int openDialogs;

    /** The current application, or null before one starts. */
    public static AppContext getInstance() {
        return current;
    }

    /** Readies the application before records are loaded; the started one needs nothing more. */
    public static void prepare() {
    }

    /** Counts a modal dialog that opened, or closed; see {@link #getOpenDialogs}. */
    public void dialogOpened() {
        openDialogs++;
    }

    public void dialogClosed() {
        openDialogs = Math.max(0, openDialogs - 1);
    }

    /** How many modal dialogs are open now. */
    public int getOpenDialogs() {
        return openDialogs;
    }

    /** Application-wide switches, read from the settings file. */
    public static boolean keepBackup, autoSave, preloadPages, invertAxis, showLabels, enableHints, trackHistory,
            cacheEnabled, compressOutput, lockAspect, snapToGrid, useTextures, useShadows, fullscreenMode,
            vsyncEnabled, antiAlias, showFps, showFooter, highContrast, showRulers, showPlayers;

    private final ConfigMap properties = new ConfigMap();

    /** The main window, or null before it opens. */
    public static MainWindow mainWindow() {
        return MainWindow.current;
    }

    /** The application's values by name (the limits below among them). */
    public ConfigMap properties() {
        return properties;
    }

    public void setUpperA(double value, boolean notify) {
        properties.put("upperA", value);
    }

    public void setUpperB(double value, boolean notify) {
        properties.put("upperB", value);
    }

    public void setLowerA(double value, boolean notify) {
        properties.put("lowerA", value);
    }

    public void setLowerB(double value, boolean notify) {
        properties.put("lowerB", value);
    }

    /** The context that new items are made in: the running application. */
    public static AppContext newContext() {
        return current;
    }

    /** The windows open now (the library windows), the last opened last. */
    private final java.util.List<MainWindow2> windows = new java.util.ArrayList<>();

    /** fn's answer for the current application; otherwise when there is none. */
    public static <T> T lookup(java.util.function.Function<AppContext, T> fn, T otherwise) {
        return current == null ? otherwise : fn.apply(current);
    }

    /** Whether the advanced functions are on. */
    public boolean advancedEnabled() {
        return Environment.isAdvancedMode();
    }

    public void addWindow(MainWindow2 window) {
        windows.remove(window);
        windows.add(window);
    }

    public void removeWindow(MainWindow2 window) {
        windows.remove(window);
    }

    /** The last opened window that is open, or null. */
    MainWindow2 lastWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** The frame of the last opened window, or null. */
    public javax.swing.JFrame getFrame() {
        MainWindow2 w = lastWindow();
        return w == null ? null : w.get();
    }

    /** Whether the program logs at debug level. */
    public static boolean debugMode;

    public static void setLogLevel(org.apache.logging.log4j.Level level) {
        Log.restore(Log.logger.getName(), level);
    }

    /** The user, process, Java and start time of this run. */
    public static java.util.Map<String, Object> sessionInfo() {
        java.util.Map<String, Object> info = new java.util.LinkedHashMap<>();
        info.put("user", System.getProperty("user.name"));
        info.put("pid", ProcessHandle.current().pid());
        info.put("java", System.getProperty("java.version"));
        info.put("started", ProcessHandle.current().info().startInstant().orElse(null));
        return info;
    }

    /** Runs task with the current application when the program ends. */
    public static void addShutdownHook(java.util.function.Consumer<AppContext> task, MessageKey name) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> task.accept(current), name.toString()));
    }

    /** fn's answer for the current application; otherwise when there is none. */
    public static <T> T withInstance(java.util.function.Function<AppContext, T> fn, T otherwise) {
        return lookup(fn, otherwise);
    }

    /** Whether the program runs without a screen. */
    public abstract boolean isHeadless();

    /** Shows an error or warning with its detail. */
    public abstract void report(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon);

    /** Shows a message and waits until the user has seen it. */
    public abstract void notify(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon);

    /** Asks a yes/no question; true for yes. */
    public abstract boolean ask(Messages message, Messages detail, LogLevel level);

    /** Lets the user choose the project and opens it; null if the user gives up. */
    public abstract DocumentServices openDocument(java.util.Map<String, String> params, Settings4 settings, SiteProfile profile);

    /** Runs the program on the open document. */
    public abstract LaunchResult execute(Settings4 settings, DocumentServices doc, java.util.Map<String, String> params);

    /** Whether this controller may only run restricted work (creator tools need the creator feature). */
    public abstract boolean isRestricted();

    /** Starts the count of open dialogs afresh. */
    public void reset() {
        openDialogs = 0;
    }

    /** The application's settings (its values by name). */
    public ConfigMap getSettings() {
        return properties;
    }

    /** Whether the 3D view draws polygons as outlines. */
    public boolean isWireframe() {
        return properties.getBoolean("wireframe", false);
    }

    /** The key part that names an item state in appearance keys. */
    public static String stateKey(ItemState state) {
        return state.name().toLowerCase();
    }

    private final java.util.List<ModelListener> modelListeners = new java.util.ArrayList<>();

    /** Has l told of the model's changes. */
    public void addModelListener(ModelListener l) {
        modelListeners.add(l);
    }

    private Layer activeLayer;

    /** The layer the transform tools work in, or null. */
    public Layer getActiveLayer() {
        return activeLayer;
    }

    public void setActiveLayer(Layer layer) {
        activeLayer = layer;
    }

    private final java.util.List<KeyHandler> keyHandlers = new java.util.ArrayList<>();
    private boolean primaryOption, secondaryOption;

    /** Adds a window that takes key events while it is open. */
    public void register(KeyHandler handler) {
        keyHandlers.add(handler);
    }

    public void unregister(KeyHandler handler) {
        keyHandlers.remove(handler);
    }

    /** Closes open menus and popups before a file dialog opens. */
    public void prepareFileDialog() {
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /** The two options of the settings dialog's general tab. */
    public void setPrimaryOption(boolean on) {
        primaryOption = on;
    }

    public void setSecondaryOption(boolean on) {
        secondaryOption = on;
    }

    /** Tells the model listeners of a change. */
    public void fireModelEvent(ModelEvent e) {
        for (ModelListener l : new java.util.ArrayList<>(modelListeners))
            l.onModelEvent(e);
    }

    private final java.util.List<ScanFile> trackedScans = new java.util.ArrayList<>();

    /** Whether a licence unlocks the large jobs; no licence validates here (see stubs), so never. */
    public boolean isUnlocked() {
        return false;
    }

    /** Keeps the scan file with the program (its file is not released). */
    public void track(ScanFile file) {
        trackedScans.add(file);
    }

    private static final org.apache.commons.lang3.event.EventListenerSupport<Refreshable> events =
            org.apache.commons.lang3.event.EventListenerSupport.create(Refreshable.class);

    /** The windows that follow the model events. */
    public static org.apache.commons.lang3.event.EventListenerSupport<Refreshable> getEvents() {
        return events;
    }

    /** The application that keeps track of the open dialogs (made if none runs). */
    public static AppBase getDialogs() {
        return AppBase.getInstance();
    }
}

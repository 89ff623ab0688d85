package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The program with its windows (the Swing controller); every one made is kept. */
public class AppBase extends AppContext {
    private static final List<AppBase> instances = new ArrayList<>();
    private final ConfigMap displaySettings = new ConfigMap();
    private final MenuOwner owner = new MenuOwner();

    public AppBase() {
        instances.add(this);
    }

    public static void forEachInstance(Consumer<AppBase> action) {
        new ArrayList<>(instances).forEach(action);
    }

    /** INITIALIZED once a window of it is open. */
    public AppState getState() {
        return lastWindow() == null ? AppState.NONE : AppState.INITIALIZED;
    }

    /** Its last opened window that is open, or null. */
    public ApplicationWindow getWindow() {
        MainWindow2 w = lastWindow();
        return w == null ? null : w::get;
    }

    /** The settings of its views (row height, grid), by name. */
    public ConfigMap getDisplaySettings() {
        return displaySettings;
    }

    /** Shows the progress of its long tasks. */
    public MenuOwner getOwner() {
        return owner;
    }

    @Override
    public boolean isHeadless() {
        return Environment.isHeadless();
    }

    @Override
    public void report(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon) {
        showMessage(message, detail, level, icon);
    }

    @Override
    public void notify(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon) {
        printAndConfirm(message, detail, level, icon);
    }

    @Override
    public boolean ask(Messages message, Messages detail, LogLevel level) {
        return handleAnswer(message, detail, level);
    }

    /** Logs the message and, with a screen, shows it in a dialog. */
    public void showMessage(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon) {
        Log.logger.info(message + " " + detail);
        if (!isHeadless()) {
            javax.swing.JOptionPane.showMessageDialog(getFrame(), String.valueOf(detail), String.valueOf(message),
                    level == LogLevel.ERROR ? javax.swing.JOptionPane.ERROR_MESSAGE : javax.swing.JOptionPane.WARNING_MESSAGE, icon);
        }
    }

    /** Shows the message; its dialog waits for the user. */
    public void printAndConfirm(Messages message, Messages detail, LogLevel level, javax.swing.Icon icon) {
        showMessage(message, detail, level, icon);
    }

    /** Asks in a yes/no dialog; no without a screen. */
    public boolean handleAnswer(Messages message, Messages detail, LogLevel level) {
        return !isHeadless() && javax.swing.JOptionPane.showConfirmDialog(getFrame(), String.valueOf(detail), String.valueOf(message),
                javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION;
    }

    /** Whether the user answers in windows. */
    public boolean isInteractive() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    /** What shows the progress of opening entry; none here. */
    protected Handler createHandler(Settings4 settings, String title, FileEntry entry) {
        return null;
    }

    /** The project to open: entry if given, else a folder the user chooses; null if the user gives up. */
    protected FileEntry selectPath(Settings4 settings, SiteProfile profile, FileEntry entry) {
        if (entry != null) return entry;
        java.nio.file.Path dir = FileChooser.chooseDirectory(null, settings.getHome(), getFrame());
        try {
            return dir == null ? null : FileEntry.of(dir, false);
        } catch (java.io.IOException e) {
            Log.logger.warn(Log.stackTrace(e));
            return null;
        }
    }

    /** Opens the project given on the command line, else the last one, else one the user chooses. */
    @Override
    public DocumentServices openDocument(java.util.Map<String, String> params, Settings4 settings, SiteProfile profile) {
        String input = params.get(AppLauncher.KEY_INPUT);
        java.nio.file.Path start = input != null ? java.nio.file.Paths.get(input) : settings.getProjectPath();
        FileEntry entry = null;
        try {
            entry = start == null ? null : FileEntry.of(start, false);
        } catch (java.io.IOException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
        entry = selectPath(settings, profile, entry);
        if (entry == null) return null;
        Handler handler = createHandler(settings, entry.getName(), entry);
        if (handler != null) handler.setStatus(entry.getBasePath().toString());
        return new DocumentServices(entry.getBasePath().toString(), null);
    }

    /** Whether the open document is still there. */
    public boolean checkAvailable() {
        return AppContext2.current() != null && AppContext2.current().getFileSuffix().isActive();
    }

    /** Reacts to a state change of the program. */
    public void onStateChanged(ActionType type, Object args) {
        Log.logger.info(type + " " + args);
    }

    /** Stops the background work of the controller; the Swing one has none. */
    public void stopWorkers() {
    }

    /** Locks the project, opens the main window (with a screen) and tells that the program is ready. */
    @Override
    public LaunchResult execute(Settings4 settings, DocumentServices doc, java.util.Map<String, String> params) {
        java.nio.file.Path lock = settings.getLockPath(true);
        if (lock != null) lock.toFile().deleteOnExit();
        Application.setDocumentServices(doc);
        if (!isHeadless()) MainWindow2.open(this);
        onStateChanged(ActionType.APP_READY, doc);
        return LaunchResult.SUCCESS;
    }

    /** The handle that later starts pass their parameters to: this copy comes to the front. */
    public RemoteClient.Handle getRemoteHandle() {
        return new RemoteClient.Handle() {
            @Override
            public boolean call(java.util.Map<String, String> params) {
                Log.logger.info("Parameters from another start: " + params);
                javax.swing.SwingUtilities.invokeLater(() -> {
                    if (getFrame() != null) getFrame().toFront();
                });
                return true;
            }
        };
    }

    private final ConfigMap config = new ConfigMap();
    private final List<CaptureSource> captureSources = new ArrayList<>();
    /** Its current editor (the last EditorContext made for it), or null. */
    EditorContext editor;

    /** The program's settings (scale, minimum sizes, display mode), by name. */
    public ConfigMap getConfig() {
        return config;
    }

    /** Stores a setting of the options dialog; with redraw the views draw again at once. */
    private void setOption(String key, double value, boolean redraw) {
        config.put(key, value);
        if (redraw)
            captureSources.forEach(c -> c.setLocked(false));
    }

    public void setScale(double scale, boolean redraw) {
        setOption("scale", scale, redraw);
    }

    public void setHeight(double height, boolean redraw) {
        setOption("height", height, redraw);
    }

    public void setArea(double area, boolean redraw) {
        setOption("area", area, redraw);
    }

    public void setRatio(double ratio, boolean redraw) {
        setOption("ratio", ratio, redraw);
    }

    public void setValue(double value, boolean redraw) {
        setOption("value", value, redraw);
    }

    /** The views of its documents. */
    public List<CaptureSource> getCaptureSources() {
        return captureSources;
    }

    /** The graphics level it runs at. */
    public FeatureLevel getLevel() {
        return FeatureLevel.HIGH;
    }

    /** The state of the current editor's page, or null. */
    public EditorState getCurrentState() {
        return editor == null || editor.getPage() == null ? null : editor.getPage().getState();
    }


    /** The last one made; a new one if none is. */
    public static AppBase getInstance() {
        return instances.isEmpty() ? new AppBase() : instances.get(instances.size() - 1);
    }

    /** Its current editor, or null before a window is open. */
    public EditorContext getContext() {
        return editor;
    }

    private double brushSize = 10;
    private float opacity = 1;
    private int linked;
    private java.awt.Color color = java.awt.Color.BLACK;

    /** Size of the brush, in pixels. */
    public double getBrushSize() {
        return brushSize;
    }

    /** Sets the brush size; with redraw the views draw again at once. */
    public void setBrushSize(double size, boolean redraw) {
        brushSize = size;
        setOption("brushSize", size, redraw);
    }

    /** Opacity of the brush, 0 to 1. */
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity, boolean redraw) {
        this.opacity = opacity;
        setOption("opacity", opacity, redraw);
    }

    /** Whether size and opacity of the brush go together. */
    public boolean isLinked() {
        return linked != 0;
    }

    public void setLinked(int linked, boolean redraw) {
        this.linked = linked;
        setOption("linked", linked, redraw);
    }

    public java.awt.Color getColor() {
        return color;
    }

    public void setColor(java.awt.Color color, boolean redraw) {
        this.color = color;
        setOption("color", color.getRGB(), redraw);
    }

    public void setDelay(int delay) {
        config.put("delay", delay);
    }

    public void setLimit(int limit) {
        config.put("limit", limit);
    }

    public void setFlag(boolean flag) {
        config.put("flag", flag);
    }

    public void setEnabledFlag(boolean on) {
        config.put("enabledFlag", on);
    }

    private final Preferences preferences = new Preferences();
    private final java.util.Map<java.awt.Window, java.awt.KeyEventDispatcher> dialogKeys = new java.util.HashMap<>();

    /** The user's preferences. */
    public Preferences getPreferences() {
        return preferences;
    }

    /** A dialog opened: while it is active, a dialog that is a KeyHandler gets the key events first. */
    public void dialogShown(java.awt.Window dialog) {
        if (dialog instanceof KeyHandler h && !dialogKeys.containsKey(dialog)) {
            java.awt.KeyEventDispatcher d = e -> dialog.isActive() && h.handleKeyEvent(e);
            dialogKeys.put(dialog, d);
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(d);
        }
    }

    /** A dialog closed: it gets no more key events. */
    public void dialogHidden(java.awt.Window dialog) {
        java.awt.KeyEventDispatcher d = dialogKeys.remove(dialog);
        if (d != null)
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(d);
    }

    /** A dialog of the program gained the focus: it counts as open (see getOpenDialogs) until it loses it. */
    public void onFocusGained() {
        dialogOpened();
    }

    public void onFocusLost() {
        dialogClosed();
    }

    /** The program's actions. */
    public AppActions getActions() {
        Settings4 s = Settings4.getInstance();
        return new AppActions(List.of(() -> {
            java.nio.file.Path dir = FileChooser.chooseDirectory(null, s.getHome(), getFrame());
            if (dir != null) s.setFileSuffix(FileEntry.open(dir, false));
        }, () -> {
            FileChooser c = new FileChooser(s.getImportPath().toFile());
            if (c.showOpenDialog(getFrame()) == FileChooser.APPROVE_OPTION) s.setImportPath(c.getSelectedFile().toPath());
        }));
    }

    /** The main window, or null before it opens. */
    public static MainWindow getMainWindow() {
        return mainWindow();
    }

    private final java.util.Set<Object> busy = new java.util.HashSet<>();

    /** Shows the wait cursor on its window while owner works. */
    public void setBusy(Object owner) {
        busy.add(owner);
        if (getFrame() != null) getFrame().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    }

    /** owner's work ended; the cursor is back once no one works. */
    public void clearBusy(Object owner) {
        busy.remove(owner);
        if (busy.isEmpty() && getFrame() != null) getFrame().setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /** Shows message with its details (scrollable) over parent, titled title; without a screen it is logged. */
    public void showMessage(java.awt.Component parent, Messages title, Messages message, String details) {
        Log.logger.info(title + ": " + message + details);
        if (!isHeadless()) {
            javax.swing.JTextArea text = new javax.swing.JTextArea(details, 10, 50);
            text.setEditable(false);
            javax.swing.JOptionPane.showMessageDialog(parent, new Object[] {String.valueOf(message), new javax.swing.JScrollPane(text)},
                    String.valueOf(title), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // The recent projects of the project dialog (FileOpenDialog): those opened in this run, the last first.
    private final List<RecentProject> recent = new ArrayList<>();
    private org.jdesktop.swingx.JXTable recentTable;

    /** The open project, or null. */
    public FileEntry getProject() {
        return Settings4.getInstance().getCurrent();
    }

    /** The names of the recent projects, for the project list. */
    public String[] getTreeModel() {
        return recent.stream().map(RecentProject::getName).toArray(String[]::new);
    }

    /** The table of the recent projects: name and path. */
    public org.jdesktop.swingx.JXTable getTable() {
        if (recentTable == null) recentTable = new org.jdesktop.swingx.JXTable(new javax.swing.table.AbstractTableModel() {
            public int getRowCount() {
                return recent.size();
            }

            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int c) {
                return c == 0 ? "Name" : "Path";
            }

            public Object getValueAt(int r, int c) {
                return c == 0 ? recent.get(r).getName() : recent.get(r).getRelativePath();
            }
        });
        return recentTable;
    }

    /** Opens the project at path: it becomes the open and last project and the first recent one. */
    public void loadFile(java.nio.file.Path path) {
        FileEntry e = FileEntry.open(path, false);
        Settings4.getInstance().setActiveSuffix(e);
        Settings4.getInstance().setFileSuffix(e);
        recent.removeIf(p -> p.getRelativePath().equals(e.getSourcePath()));
        recent.add(0, new RecentProject(e.getSourcePath()));
        ((javax.swing.table.AbstractTableModel) getTable().getModel()).fireTableDataChanged();
    }

    /** Writes the settings, with the project choice. */
    public void saveProject() {
        Settings4.getInstance().flush();
    }

    /** The recent project selected in the table, or null. */
    public RecentProject getSelectedRecent() {
        int row = getTable().getSelectedRow();
        return row < 0 ? null : recent.get(getTable().convertRowIndexToModel(row));
    }

    /** The context of the open document, which the entries made are filed under. */
    public AppContext2 getProcessor() {
        return AppContext2.getInstance();
    }

    /** Counts dialog as open and routes its keys to it while it is active (see dialogShown). */
    public void dialogOpened(java.awt.Window dialog) {
        dialogOpened();
        dialogShown(dialog);
    }

    public void dialogClosed(java.awt.Window dialog) {
        dialogHidden(dialog);
        dialogClosed();
    }

    /** Saves the coordinate system in use over saved. */
    public void overwrite(SavedItem saved) {
        saved.setData(Application.getRegistry().getSelected().getMatrix());
    }

    /** The main view: the frame of its last opened window (none before one opens). */
    public MainView getMainView() {
        return new MainView(getFrame());
    }
}

package unnamed;

/** The context of one editor window, handed to its dialogs and panels. */
public class EditorContext {

    private javax.swing.JFrame frame;
    private Settings4 settings;
    private MainView mainView;

    /** The context of the editor window frame, with its settings and main view. */
    public EditorContext(javax.swing.JFrame frame, Settings4 settings, MainView mainView) {
        this.frame = frame;
        this.settings = settings;
        this.mainView = mainView;
    }

    public javax.swing.JFrame getFrame() {
        return frame;
    }

    public Settings4 getSettings() {
        return settings;
    }

    public MainView getMainView() {
        return mainView;
    }

    private AppBase app;
    private EditorPage page;

    /** The editor of app in frame, showing page; app's current editor from now on. */
    public EditorContext(AppBase app, javax.swing.JFrame frame, EditorPage page) {
        this.app = app;
        this.frame = frame;
        this.page = page;
        this.settings = Settings4.getInstance();
        app.editor = this;
    }

    public AppBase getApp() {
        return app;
    }

    public java.awt.Window getWindow() {
        return frame;
    }

    /** The page shown, or null. */
    public EditorPage getPage() {
        return page;
    }

    /** The view of the project it edits. */
    public MainView getProject() {
        return mainView;
    }


    /** The pulse and offset settings of this editor (0: the defaults). */
    public boolean enabledFlag, flag;
    public int delay, limit;
    public float ratio;


    /** Tells the program of a state change of this editor. */
    public void perform(ActionType type, Object arg) {
        if (app != null)
            app.onStateChanged(type, arg);
    }

    /** Whether the feature toggle of the toolbar is on. */
    public boolean isFeatureActive() {
        return ConfigStore.getInstance().isFeatureActive();
    }

    /** The graphics level the editor draws at. */
    public FeatureLevel getQuality() {
        return app == null ? FeatureLevel.HIGH : app.getLevel();
    }

    /** Whether the first dockable view is docked in the window. */
    public boolean getDisplayState() {
        return !ConfigStore.getKernels().isEmpty() && ConfigStore.getKernel(0).getDockParent() != null;
    }

    /** Draws its window again. */
    public void refresh() {
        if (getWindow() != null) getWindow().repaint();
    }


    /** Lengths, extent, pulse and offset of this editor, that the settings dialog applies. */
    public double primaryLength, secondaryLength, extent, pulse;
    public int offset;
    private int displayMode = 16;

    /** How the editor shows its windows: 16 (default), 32 or 48. */
    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /** The running application. */
    public AppContext getAppContext() {
        return app != null ? app : AppContext.current();
    }

    /** Gives the editor window the look of the current theme again. */
    public void resetTheme() {
        if (frame != null)
            javax.swing.SwingUtilities.updateComponentTreeUI(frame);
    }

    /** Lays the editor window out again. */
    public void rebuild() {
        if (frame != null)
            frame.getContentPane().revalidate();
    }

    public void refreshView() {
        if (frame != null)
            frame.repaint();
    }

    /** Whether the editor only views (no editing), offers its extended tools, is locked. */
    public boolean viewOnly, extendedMode, locked;
    /** The node selected in the editor, or null. */
    public CompositeNode selectedNode;
    private int createMode;
    private String createExtra;

    public boolean isViewOnly() {
        return viewOnly;
    }

    public boolean isExtendedMode() {
        return extendedMode;
    }

    public boolean isLocked() {
        return locked;
    }

    public CompositeNode getSelectedNode() {
        return selectedNode;
    }

    /** Makes new items of class mode (with extra, may be null) and tells the program; true when it changed. */
    public boolean setCreateMode(int mode, String extra) {
        if (mode == createMode && java.util.Objects.equals(extra, createExtra))
            return false;
        createMode = mode;
        createExtra = extra;
        perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, mode);
        return true;
    }

    /** Shows the settings again in the editor window. */
    public void reload() {
        rebuild();
        refreshView();
    }
}

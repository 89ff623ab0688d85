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
}

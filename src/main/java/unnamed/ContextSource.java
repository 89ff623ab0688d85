package unnamed;

/** A window that works on a document: its main window, the document and the running application. */
public interface ContextSource {

    MainFrame getMainFrame();

    Context getContext();

    AppContext getAppContext();
}

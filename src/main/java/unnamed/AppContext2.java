package unnamed;

import geometry.Point3;
import geometry.Vector3;

/** The open document's context: the frame its stored rows belong to. The one created last is current. */
public class AppContext2 {

    private static AppContext2 current;
    private final FileSuffix suffix;

    public AppContext2(FileSuffix suffix) {
        this.suffix = suffix;
        current = this;
    }

    /** The current context, or null before a document opens. */
    public static AppContext2 current() {
        return current;
    }

    /** The frame that node's rows are stored under; null without an open document. */
    public static FileSuffix lookup(CompositeNode node) {
        return current == null ? null : current.suffix;
    }

    /** The frame that entry's rows are stored under; null without an open document. */
    public static FileSuffix find(FileEntry entry) {
        return current == null ? null : current.suffix;
    }

    /** The current context; an empty one if no document is open. */
    public static AppContext2 getInstance() {
        if (current != null) return current;
        AppContext2 empty = new AppContext2(null);
        current = null;
        return empty;
    }

    private final Viewport viewport = new Viewport();

    public Viewport getViewport() {
        return viewport;
    }

    /** The program's showing main frame, or null. */
    public javax.swing.JFrame getFrame() {
        for (java.awt.Frame f : java.awt.Frame.getFrames())
            if (f instanceof javax.swing.JFrame j && f.isShowing()) return j;
        return null;
    }

    /** The workspace: the folder the program was started in. */
    public Workspace getWorkspace() {
        return new Workspace(java.nio.file.Path.of(System.getProperty("user.dir")));
    }

    /** p, given in document from, in the coordinates of document to (all documents share one frame here). */
    public static Point3 toLocal(Point3 p, DocumentServices from, DocumentServices to) {
        return new Point3(p);
    }

    /** v, given in document from, in the coordinates of document to. */
    public static Vector3 toLocal(Vector3 v, DocumentServices from, DocumentServices to) {
        return new Vector3(v.x, v.y, v.z);
    }

    private final Profile profile = new Profile();

    /** The user's profile. */
    public Profile getProfile() {
        return profile;
    }

    private Object view;

    /** Makes view the view of this context. */
    public void attachView(Object view) {
        this.view = view;
    }

    /** The descriptor of the open document. */
    public FileSuffix getFileSuffix() {
        return suffix;
    }

    /** The entry of the document's folder, made the open document; null if the folder is not there. */
    public static Object createEntry(DocumentServices doc, Settings4 settings, SiteProfile profile) {
        try {
            FileEntry e = FileEntry.of(java.nio.file.Paths.get(doc.getDirectory()), false);
            new AppContext2(e.getFileSuffix());
            return e;
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** The frame of a rule's scope combined with a caller's hint (applied first); either may be null. */
    public static FileSuffix merge(FileSuffix scope, FileSuffix hint) {
        if (scope == null || hint == null) return scope == null ? hint : scope;
        geometry.Matrix m = scope.getMatrix(false);
        m.mul(hint.getMatrix(false));
        return new FileSuffix(m);
    }

    /** The service of that type: the open project's entry for FileEntry; null if there is none. */
    public <T> T getService(Class<T> type) {
        Object o = Settings4.getInstance().getCurrent();
        return type.isInstance(o) ? type.cast(o) : null;
    }

    /** The frame that entity's rows are stored under; null without an open document. */
    public static FileSuffix formatFor(Entity entity) {
        return current == null ? null : current.suffix;
    }

    /** The descriptor of the document (with its owner); null without an open document. */
    public FileSuffix getConfiguration() {
        return suffix;
    }

    /** The program's settings. */
    public Settings4 getSettings() {
        return Settings4.getInstance();
    }
}

package unnamed;

/** A viewer with extra display options. */
public abstract class ExtendedViewer extends CaptureSource {
    private static boolean displayToggled;

    /** Whether the extended display is switched on for all viewers. */
    public static boolean isDisplayToggled() {
        return displayToggled;
    }

    public static void setDisplayToggled(boolean on) {
        displayToggled = on;
    }

    // The tool part: a selection tool in a layout mode, acting through its isolation manager.
    protected LayoutMode layoutMode;
    protected final SelectionController controller = new SelectionController();

    protected ExtendedViewer() {
    }

    protected ExtendedViewer(AppContext context, LayoutMode mode, boolean direction, String name) {
        layoutMode = mode;
        setName(name);
    }

    private boolean snapEnabled;

    /** Whether picked points snap to the geometry. */
    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public void setSnapEnabled(boolean on) {
        snapEnabled = on;
    }

    /** Whether the viewer shows that capture source. */
    public boolean accept(CaptureSource source) {
        return true;
    }

    /** The branch to show for the source: the one given. */
    public org.jogamp.java3d.BranchGroup attach(CaptureSource source, org.jogamp.java3d.BranchGroup branch) {
        return branch;
    }

    /** Selects the entities of doc (multi: adding to the selection). */
    public void applySelection(java.util.Set<Entity> entities, Document3 doc, boolean multi) {
        controller.select(entities, doc, multi);
    }
}

package unnamed;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/** A dockable that shows a page in the viewer's dock; shown, it is docked, unloaded, taken out of the dock. */
public abstract class AbstractPageDockable extends DefaultDockable {
    private final AppContext4 context;

    /** A page of the viewer with the context, first titled with its id. */
    protected AbstractPageDockable(AppContext4 context, Path id) {
        super(id.toString());
        this.context = context;
    }

    public AppContext4 getContext() {
        return context;
    }

    /** Empties the content pane for the page's view. */
    protected void initContentPane() {
        getContentPane().removeAll();
    }

    /** The actions of the title bar. */
    protected abstract DefaultDockActionSource createActionSource();

    /** The file of the page's resources, or null. */
    protected abstract java.nio.file.Path getResourcePath();

    /** Takes the page out of the dock. */
    public void unload() {
        if (getDockParent() != null)
            getDockParent().drag(this);
    }

    /** Puts the page in the viewer's dock, if it is not there. */
    public void show() {
        if (getDockParent() == null)
            context.getStation().drop(this);
    }
}

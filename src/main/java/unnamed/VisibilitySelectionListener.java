package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Hides the page while the user checks its action (not while the page updates its actions). */
public class VisibilitySelectionListener implements SelectableDockActionListener {
    private final PageDockable page;

    public VisibilitySelectionListener(PageDockable page) {
        this.page = page;
    }

    @Override
    public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
        if (!page.updating)
            page.setVisibleState(!action.isSelected(page));
    }
}

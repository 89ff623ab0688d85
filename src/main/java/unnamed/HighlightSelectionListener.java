package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Sets the page's highlight state when the user checks its action (not while the page updates its actions). */
public class HighlightSelectionListener implements SelectableDockActionListener {
    private final PageDockable page;

    public HighlightSelectionListener(PageDockable page) {
        this.page = page;
    }

    @Override
    public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
        if (!page.updating)
            page.setHighlighted(action.isSelected(page));
    }
}

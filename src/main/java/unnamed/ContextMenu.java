package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JPopupMenu;

/** A pop-up menu of components and entries: check entries as check items, the others as action items. */
public class ContextMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    public ContextMenu(List<?> items) {
        for (Object o : items) {
            if (o instanceof MenuEntry e) {
                add(e.isCheck() ? new ToggleMenuItem(e) : new ActionMenuItem(e));
            } else {
                add((Component) o);
            }
        }
    }

    /** Flag helper: check items keep the menu open (non-zero). */
    public static int toggleMode() {
        return 1;
    }

    /** Flag helper: action items handle the press themselves (zero). */
    public static int actionMode() {
        return 0;
    }
}

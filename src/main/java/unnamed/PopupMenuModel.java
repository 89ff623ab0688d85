package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.JPopupMenu;

/** The items of a pop-up menu (menu entries or menu components), which it makes into a menu. */
public class PopupMenuModel {
    private final List<?> items;

    public PopupMenuModel(List<?> items) {
        this.items = items;
    }

    /** A new menu of the items for invoker, placed at x, y of it when it is showing (not yet visible). */
    public JPopupMenu createPopupMenu(Component invoker, int x, int y) {
        JPopupMenu menu = new ContextMenu(items);
        menu.setInvoker(invoker);
        if (invoker.isShowing()) {
            Point p = invoker.getLocationOnScreen();
            menu.setLocation(p.x + x, p.y + y);
        }
        return menu;
    }

    /** Shows a new menu of the items at x, y of invoker. */
    public void show(Component invoker, int x, int y) {
        createPopupMenu(invoker, x, y).show(invoker, x, y);
    }

    /** A menu for target with one entry naming it; no entry for no target. listener: the handler that asks for it. */
    public PopupMenuModel(Object target, java.awt.event.MouseListener listener) {
        this(target == null ? List.of() : List.of(new javax.swing.JMenuItem(
                target instanceof Element2 ? ((Element2) target).getName() : String.valueOf(target))));
    }

    /** Shows the menu at x, y of invoker, if it has entries. */
    public void showAt(Component invoker, int x, int y) {
        if (!items.isEmpty())
            show(invoker, x, y);
    }
}

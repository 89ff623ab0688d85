package unnamed;

import javax.swing.JPopupMenu;

/** The context menu of a scene item; owns the item actions. */
public class ItemPopupMenu extends JPopupMenu {
}

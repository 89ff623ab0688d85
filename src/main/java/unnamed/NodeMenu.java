package unnamed;

import javax.swing.JPopupMenu;

/** The context menu of a node; owns the node actions. */
public class NodeMenu extends JPopupMenu {
}

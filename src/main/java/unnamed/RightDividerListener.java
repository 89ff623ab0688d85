/*
 * The right divider's action listener; it passes the toolbar, action map, command and button
 * unchanged to its superclass.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;

class RightDividerListener extends PrimaryActionListener {
    RightDividerListener(DividerToolbar toolbar, ActionMap target, String command, AbstractButton button) {
        super(toolbar, target, command, button);
    }
}

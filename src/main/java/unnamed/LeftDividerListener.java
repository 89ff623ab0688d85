/*
 * Passes the toolbar, action map, command and button unchanged to PrimaryActionListener and adds
 * no behaviour of its own.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;

class LeftDividerListener extends PrimaryActionListener {
    LeftDividerListener(DividerToolbar toolbar, ActionMap target, String command, AbstractButton button) {
        super(toolbar, target, command, button);
    }
}

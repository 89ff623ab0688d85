/*
 * Forwards a button's click to the Action bound to a command in an ActionMap, looking the action
 * up at each click so that later changes to the map take effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;

/** Runs the action of its command from the action map, if there is one. */
class PrimaryActionListener implements ActionListener {
    private final ActionMap target;
    private final String command;
    private final AbstractButton button;

    PrimaryActionListener(DividerToolbar toolbar, ActionMap target, String command, AbstractButton button) {
        this.target = target;
        this.command = command;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action a = target.get(command);
        // A missing action is skipped; otherwise a new event is built with button as its source
        // and command as its action command, rather than passing e on.
        if (a != null)
            a.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command));
    }
}

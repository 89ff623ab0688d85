package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

/** Runs the action that frame's root pane keeps under command, if it has one. */
public class CommandListener extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final JFrame frame;
    private final String command;

    public CommandListener(JFrame frame, String command) {
        this.frame = frame;
        this.command = command;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action a = frame.getRootPane().getActionMap().get(command);
        if (a != null)
            a.actionPerformed(e);
    }
}

/*
 * A Swing action, keyed by the given command string, that on each trigger shows the link picker's
 * built description in a message dialog over that frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of the link picker: shows its description. */
public class ActionHandler extends AbstractAction {
    private final LinkPickerFrame frame;

    public ActionHandler(LinkPickerFrame frame, String command) {
        this.frame = frame;
        putValue(ACTION_COMMAND_KEY, command);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(frame, frame.buildDescription());
    }
}

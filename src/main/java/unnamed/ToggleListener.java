package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of the schedule editor: pressed, it shows the help text. */
public class ToggleListener extends AbstractAction {
    private final ScheduleEditorFrame frame;

    public ToggleListener(ScheduleEditorFrame frame, String command) {
        this.frame = frame;
        putValue(ACTION_COMMAND_KEY, command);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(frame, frame.buildTooltipHtml());
    }
}

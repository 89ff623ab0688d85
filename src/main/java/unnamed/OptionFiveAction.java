package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/** The run toggle of the clock's toolbar (on at the start): the clock runs while it is on. */
public class OptionFiveAction extends OptionAction {
    public OptionFiveAction(IntervalSettingsFrame frame, String command) {
        super(frame, command);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (frame.toolBar != null)
            frame.toolBar.setEnabled(((AbstractButton) e.getSource()).isSelected());
    }
}

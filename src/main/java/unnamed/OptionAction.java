package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** A toggle of the clock's toolbar: each press turns its button on or off. */
public class OptionAction extends AbstractAction {
    protected final IntervalSettingsFrame frame;

    public OptionAction(IntervalSettingsFrame frame, String command) {
        this.frame = frame;
        putValue(ACTION_COMMAND_KEY, command);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractButton b = (AbstractButton) e.getSource();
        b.setSelected(!b.isSelected());
    }
}

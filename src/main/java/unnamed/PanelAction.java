package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Clears a field panel: its value and its running tool. */
public class PanelAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final ChartView panel;

    public PanelAction(ChartView panel, String command) {
        this.panel = panel;
        putValue(ACTION_COMMAND_KEY, command);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.reset(true);
    }
}

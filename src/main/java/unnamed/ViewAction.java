package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A button of the page viewer's toolbar: runs its command in the viewer, then shows the new state in the toolbar. */
public class ViewAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final ViewToolBar toolBar;
    private final ViewCommand command;

    protected ViewAction(ViewToolBar toolBar, String name, ViewCommand command) {
        super(name);
        this.toolBar = toolBar;
        this.command = command;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        toolBar.owner.execute(command);
        toolBar.refresh();
    }
}

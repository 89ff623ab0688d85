/*
 * Swing action labelled with the given name; each time it fires, it calls the owner controller's
 * start method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Puts the demo's tree back as it started. */
class ResetAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final DemoController owner;

    ResetAction(SampleFrame frame, String name, DemoController owner) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.start();
    }
}

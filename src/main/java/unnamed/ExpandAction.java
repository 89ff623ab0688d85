/*
 * A named Swing action that, when fired, asks the DemoController's tree to expand all of its
 * nodes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Expands the demo's whole tree. */
class ExpandAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final DemoController owner;

    ExpandAction(SampleFrame frame, String name, DemoController owner) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.tree.setExpanded(true);
    }
}

/*
 * An action with a caller-given name; firing it sets the owner controller's tree unexpanded,
 * whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Collapses the demo's tree to its root. */
class CollapseAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final DemoController owner;

    CollapseAction(SampleFrame frame, String name, DemoController owner) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.tree.setExpanded(false);
    }
}

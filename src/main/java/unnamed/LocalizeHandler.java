/*
 * Swing action showing, in a message dialog, the PanelBuilder's description of the Entry stored on
 * the pressed component.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows, beside the button pressed, the owner's full info of the button's entry. */
public class LocalizeHandler extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final PanelBuilder owner;

    public LocalizeHandler(PanelBuilder owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComponent c = (JComponent) e.getSource();
        // The source must be a JComponent holding its Entry under the client property key
        // Entry.class; if absent, describe gets null.
        JOptionPane.showMessageDialog(c, owner.describe((Entry) c.getClientProperty(Entry.class)));
    }
}

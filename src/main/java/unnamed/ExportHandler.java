/*
 * A Swing action bound to one entry: when fired, it asks the PanelBuilder for the entry's text and
 * puts it on the system clipboard as a plain string.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports an entry: copies the owner's full info of it to the clipboard. */
public class ExportHandler extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final PanelBuilder owner;
    private final Entry entry;

    public ExportHandler(PanelBuilder owner, String name, Entry entry) {
        super(name);
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = owner.describe(entry);
        // No clipboard owner is passed, so the action gets no notice when other content replaces
        // the text.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}

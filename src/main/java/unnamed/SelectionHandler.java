package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Updates the item dialog's buttons when the selected row changes. */
public class SelectionHandler implements ListSelectionListener {

    private final ItemEditDialog dialog;

    public SelectionHandler(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            dialog.updateButtons();
        }
    }
}

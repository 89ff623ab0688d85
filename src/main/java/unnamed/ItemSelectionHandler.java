package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the details of the entry selected in an entry list dialog. */
class ItemSelectionHandler implements ListSelectionListener {
    private final ItemListDialog dialog;

    ItemSelectionHandler(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.updateDetail();
    }
}

package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the context menu of the entry under the mouse in an entry list dialog. */
class ItemMouseHandler extends MouseAdapter {
    private final ItemListDialog dialog;

    ItemMouseHandler(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        popup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup(e);
    }

    private void popup(MouseEvent e) {
        int row = dialog.itemList.locationToIndex(e.getPoint());
        if (e.isPopupTrigger() && row >= 0) {
            dialog.itemList.setSelectedIndex(row);
            dialog.showContextMenu(e);
        }
    }
}

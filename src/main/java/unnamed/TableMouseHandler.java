package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on a row of the link picker takes that entry off the list. */
public class TableMouseHandler extends MouseAdapter {
    private final LinkPickerFrame frame;

    public TableMouseHandler(LinkPickerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = frame.table.rowAtPoint(e.getPoint());
        if (e.getClickCount() == 2 && row >= 0) {
            frame.entries.remove(row);
            frame.rowModel.removeRow(row);
        }
    }
}

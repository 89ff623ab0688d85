package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on a row of the schedule editor puts the row's name in the entry name field. */
public class TableClickListener extends MouseAdapter {
    private final ScheduleEditorFrame frame;

    public TableClickListener(ScheduleEditorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = frame.table.rowAtPoint(e.getPoint());
        if (row >= 0 && frame.entryNameInput != null)
            frame.entryNameInput.setText(String.valueOf(frame.tableModel.getValueAt(row, 1)));
    }
}

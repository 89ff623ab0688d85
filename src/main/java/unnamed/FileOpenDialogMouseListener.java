package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

/** A click in the recent projects table shows the chosen project; a double click opens it (with Open there). */
class FileOpenDialogMouseListener extends MouseAdapter {
    final FileOpenDialog owner;

    FileOpenDialogMouseListener(FileOpenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!owner.isShowing())
            return;
        if (e.getClickCount() == 2 && owner.hasContext())
            owner.confirmSelection();
        else
            owner.propertyChange(new PropertyChangeEvent(e.getSource(), "selection", null, null));
    }
}

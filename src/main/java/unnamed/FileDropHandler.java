/*
 * Registers itself in its constructor as a copy drop target on the component, so creating it is
 * enough. Only drops carrying a file list are accepted, and only the first file in the list
 * reaches the listener. Errors while reading the data are logged and the drop ends as failed.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Hands the first file dropped on a component to a listener. */
public class FileDropHandler extends DropTargetAdapter {
    final FileDropListener listener;

    public FileDropHandler(Component target, FileDropListener listener) {
        this.listener = listener;
        new DropTarget(target, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty()) {
                listener.fileDropped((File) files.get(0));
            }
            // The drop is reported as successful even for an empty list, which calls no listener.
            e.dropComplete(true);
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
            e.dropComplete(false);
        }
    }
}

/*
 * Drop target that accepts dropped files as a copy and offers the first file's path to the scan
 * dialog. The drop counts as done only if the dialog takes that file.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes an image file dropped on the scan dialog. */
public class ScanDropTarget extends DropTarget {
    private static final long serialVersionUID = 1L;
    private final ScanImportDialog owner;

    public ScanDropTarget(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent e) {
        e.acceptDrop(DnDConstants.ACTION_COPY);
        boolean ok = false;
        try {
            List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Only the first of several files is offered; an empty list counts as a failed drop.
            ok = !files.isEmpty() && owner.acceptImage(((File) files.get(0)).toPath());
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
        }
        // Reached after a caught exception too, so the drop is always completed; ok is still false
        // then.
        e.dropComplete(ok);
    }
}

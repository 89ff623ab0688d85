/*
 * Passes every change to the image path field's document (an insert, a removal or an attribute
 * change) to the scan import dialog's validateInputs, so the dialog rechecks its inputs after each
 * edit.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Rechecks the scan dialog's inputs when its image path changes. */
public class PathFieldListener implements DocumentListener {
    private final ScanImportDialog owner;

    public PathFieldListener(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.validateInputs();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.validateInputs();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.validateInputs();
    }
}

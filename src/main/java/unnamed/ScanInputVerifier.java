package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/** Checks the scan dialog's fields as focus leaves them: a position must be a number; then the dialog rechecks its inputs. */
public class ScanInputVerifier extends InputVerifier {
    private final ScanImportDialog owner;

    public ScanInputVerifier(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        if (input instanceof JFormattedTextField f && Double.isNaN(IntParser.parse(f.getText()).doubleValue()))
            return false;
        owner.validateInputs();
        return true;
    }
}

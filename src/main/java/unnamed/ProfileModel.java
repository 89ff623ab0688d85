package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** The profiles a scan dialog offers: their paths, in the order of the scan's profile list. */
public class ProfileModel extends DefaultComboBoxModel<Path> {
    private static final long serialVersionUID = 1L;

    public ProfileModel(ScanImportDialog owner, List<Path> profiles) {
        super(new Vector<>(profiles));
    }
}

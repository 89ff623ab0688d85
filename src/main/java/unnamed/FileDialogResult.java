package unnamed;

import java.io.File;

/** The answer of a file dialog: whether a file was chosen, and which (all of them, and the filter they were chosen with). */
public record FileDialogResult(boolean isApproved, File getFile, java.util.List<File> getFiles,
        javafx.stage.FileChooser.ExtensionFilter getFilter) {

    public FileDialogResult(boolean isApproved, File getFile) {
        this(isApproved, getFile, getFile == null ? java.util.List.of() : java.util.List.of(getFile), null);
    }
}

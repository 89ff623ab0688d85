package unnamed;

import java.io.File;

/** The answer of a file dialog: whether a file was chosen, and which. */
public record FileDialogResult(boolean isApproved, File getFile) {
}

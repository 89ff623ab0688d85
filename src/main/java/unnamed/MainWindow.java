package unnamed;

import javax.swing.JFrame;

/** The program's main window; the one opened last is current. */
public class MainWindow {

    static MainWindow current;
    private final JFrame frame;

    public MainWindow(JFrame frame) {
        this.frame = frame;
        current = this;
    }

    public JFrame getFrame() {
        return frame;
    }

    /** The kind of folder that holds the cached files. */
    public static final String CACHE = "cache";
    private final java.util.Map<String, java.io.File> directories = new java.util.HashMap<>();

    /** The project the window stores its files in, or null. */
    public FileEntry getStorage() {
        return Settings4.getInstance().getCurrent();
    }

    /** Makes dir the window's folder of that kind. */
    public void setDirectory(String kind, java.io.File dir) {
        directories.put(kind, dir);
    }

    // For the document entry dialog (FileEntryDialog).
    DialogMode dialogMode = DialogMode.DEFAULT;
    private final FileValidationHandler validationHandler = new FileValidationHandler();

    /** How entries are submitted: upload, validation required, or either. */
    public DialogMode getDialogMode() {
        return dialogMode;
    }

    public FileValidationHandler getValidationHandler() {
        return validationHandler;
    }
}

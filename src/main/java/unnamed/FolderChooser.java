package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** A chooser of folders, starting in a given one. */
public class FolderChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;

    public FolderChooser(File start) {
        super(start);
        setFileSelectionMode(DIRECTORIES_ONLY);
    }
}

package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import javax.swing.JFileChooser;

/** The program's file chooser. */
public class FileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public FileChooser(File dir) {
		super(dir);
	}

	/** Asks for a folder, starting in start; null when the user cancels. */
	public static Path chooseDirectory(String title, Path start, Component parent) {
		FileChooser chooser = new FileChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(DIRECTORIES_ONLY);
		return chooser.showDialog(parent, null) == APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
	}

	/** Shows the file's folder (or the folder itself) in the system's file manager, where there is one. */
	public static void reveal(File file) {
		try {
			if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
				java.awt.Desktop.getDesktop().open(file.isDirectory() ? file : file.getAbsoluteFile().getParentFile());
			}
		} catch (java.io.IOException | IllegalArgumentException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}

package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import javax.swing.JFileChooser;

/** The program's file chooser. */
public class FileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public FileChooser() {
		this(null);
	}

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

	/**
	 * Asks for a file in dir, suggesting name, with the filters (the one at index shown first); null when the user
	 * cancels. With save, a save dialog, and a name without an extension of the chosen filter gets its first one.
	 */
	public static Path chooseFile(String title, Path dir, String name, Component parent, int index,
			java.util.List<? extends javax.swing.filechooser.FileFilter> filters, boolean save) {
		FileChooser chooser = new FileChooser(dir == null ? null : dir.toFile());
		chooser.setDialogTitle(title);
		filters.forEach(chooser::addChoosableFileFilter);
		if (!filters.isEmpty())
			chooser.setFileFilter(filters.get(index));
		if (name != null && !name.isEmpty())
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		if ((save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent)) != APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		if (save && chooser.getFileFilter() instanceof javax.swing.filechooser.FileNameExtensionFilter f && !f.accept(file))
			file = new File(file.getPath() + "." + f.getExtensions()[0]);
		return file.toPath();
	}
}

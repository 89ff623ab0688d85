package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** File dialogs of the program. */
public final class FileDialogs {
    private FileDialogs() {
    }

    /** Asks for one file (or folder), starting in start; null when the user cancels. */
    public static File openFile(FileDialogMode mode, File start, Messages title) {
        FileDialogResult r = openFileWithFilter(mode, start, "", List.of(), null, title);
        return r.isApproved() ? r.getFile() : null;
    }

    /**
     * Asks for one file or folder, starting in start with name preset, offering the filters (patterns like
     * "*.ext"); chosen is the filter selected first (null: the first one).
     */
    public static FileDialogResult openFileWithFilter(FileDialogMode mode, File start, String name,
            List<ExtensionFilter> filters, ExtensionFilter chosen, Messages title) {
        JFileChooser chooser = new JFileChooser(start);
        chooser.setDialogTitle(title.toString());
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (!name.isEmpty()) {
            chooser.setSelectedFile(new File(start, name));
        }
        for (ExtensionFilter f : filters) {
            String[] ext = f.getExtensions().stream().map(e -> e.substring(e.lastIndexOf('.') + 1))
                    .filter(e -> !e.isEmpty() && !e.equals("*")).toArray(String[]::new);
            if (ext.length > 0) {
                FileNameExtensionFilter filter = new FileNameExtensionFilter(f.getDescription(), ext);
                chooser.addChoosableFileFilter(filter);
                if (f == chosen || chosen == null && f == filters.get(0)) {
                    chooser.setFileFilter(filter);
                }
            }
        }
        boolean ok = chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION;
        return new FileDialogResult(ok, ok ? chooser.getSelectedFile() : null);
    }

    /**
     * Asks for files (several with OPEN_MULTIPLE) starting at start, offering the filters; chosen is the filter
     * selected first. The result names the filter the files were chosen with.
     */
    public static FileDialogResult show(FileDialogMode mode, File start, String name, List<ExtensionFilter> filters,
            ExtensionFilter chosen, Messages title) {
        JFileChooser chooser = new JFileChooser(start);
        chooser.setDialogTitle(String.valueOf(title));
        chooser.setMultiSelectionEnabled(mode == FileDialogMode.OPEN_MULTIPLE);
        java.util.Map<javax.swing.filechooser.FileFilter, ExtensionFilter> byFilter = new java.util.HashMap<>();
        for (ExtensionFilter f : filters == null ? List.<ExtensionFilter>of() : filters) {
            String[] ext = f.getExtensions().stream().map(e -> e.substring(e.lastIndexOf('.') + 1)).toArray(String[]::new);
            FileNameExtensionFilter filter = new FileNameExtensionFilter(f.getDescription(), ext);
            byFilter.put(filter, f);
            chooser.addChoosableFileFilter(filter);
            if (f == chosen)
                chooser.setFileFilter(filter);
        }
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
            return new FileDialogResult(false, null);
        File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
        return new FileDialogResult(true, files[0], List.of(files), byFilter.get(chooser.getFileFilter()));
    }

    /** Asks for files (several with OPEN_MULTIPLE) starting at start, offering the filters. */
    public static FileDialogResult show(FileDialogMode mode, File start, List<ExtensionFilter> filters) {
        return show(mode, start, "", filters, null, Messages.EMPTY);
    }
}

package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

/** Base for dialogs that let the user choose files. */
public abstract class FileChooserDialog extends JDialog {
  private static final long serialVersionUID = -5460344758856904363L;
  protected @NonNull AppContext manager;
  protected @NonNull List<File> selectedFiles = new ArrayList<>();
  
  public @NonNull List<File> getSelectedFiles() {
    return selectedFiles;
  }
  
  protected FileChooserDialog(Window window, AppContext manager) {
    super(window, ModalityType.APPLICATION_MODAL);
    this.manager = Objects.requireNonNull(manager);
  }
  
  /** @return extension filters offered by the file chooser */
  public abstract @Nullable List<ExtensionFilter> getExtensionFilters();
  
  public abstract @NonNull FileDialogMode getDialogOptions();
  
  /** @return file the chooser starts at */
  public abstract @Nullable File getInitialFile();
  
  protected abstract boolean acceptsFile(@Nullable File file);
  
  /** @return last filter used (if any) */
  public abstract @Nullable ExtensionFilter getSelectedFilter();
  
  /**
   * @param filter to be selected
   * @return true if filter was successfully set
   */
  protected abstract boolean selectFilter(@Nullable ExtensionFilter filter);
  
  /**
   * Override this to display extra options on the file chooser dialog.
   *
   * @return options to display, or null for none
   */
  protected Messages getExtraOptions() {
    return null;
  }
  
  protected boolean isSortingEnabled() {
    return true;
  }
  
  /** Shows the file chooser and stores the chosen files and filter. */
  public boolean showChooser() {
    List<ExtensionFilter> extensionFilters = getExtensionFilters();
    if (isSortingEnabled())
      FileSorter.sort(extensionFilters);
    FileDialogResult result = FileDialogs.show(getDialogOptions(), getInitialFile(), "",
        extensionFilters, getSelectedFilter(), getExtraOptions());
    if (result != null && result.isApproved()) {
      selectedFiles = result.getFiles();
      acceptsFile(DefaultPaths.resolve(getSelectedFiles().get(0)));
      selectFilter(result.getFilter());
      return true;
    }
    return false;
  }
  
  public static File resolveFile(@Nullable File file, @NonNull Settings4 settings, @NonNull FileSuffix enterKeyFileSuffix) {
    if (Lists.isMissing(file))
      file = settings.getLastPath(enterKeyFileSuffix).toFile();
    if (!file.exists())
      file = settings.getDefaultPath(enterKeyFileSuffix, false).toFile();
    return file;
  }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** How the file chooser offers the importable types. */
public enum FilterMode {
    /** All importable types in one filter. */
    GROUP;

    /** The type of files filter stands for, or null if the import does not know it. */
    public Object detect(GlobFilter filter) {
        for (ImportFileType t : ImportFileType.values())
            if (filter.getSuffix().equalsIgnoreCase("." + t.getExtension()))
                return t;
        return null;
    }

    /** The filters: the group, then one per type if perType, then all files if allFiles. */
    public List<ExtensionFilter> getExtensionFilters(boolean perType, boolean allFiles) {
        List<ExtensionFilter> filters = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (ImportFileType t : ImportFileType.values()) {
            all.add("*." + t.getExtension());
            if (perType)
                filters.add(new ExtensionFilter(t.name(), "*." + t.getExtension()));
        }
        filters.add(0, new ExtensionFilter("Importable files", all));
        if (allFiles)
            filters.add(new ExtensionFilter("All files", "*.*"));
        return filters;
    }
}

package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Orders file filters for the file chooser. */
public final class FileSorter {
    private FileSorter() {
    }

    /** Sorts the filters by description; null stays null. */
    public static void sort(List<ExtensionFilter> filters) {
        if (filters != null)
            filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
    }
}

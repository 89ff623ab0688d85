package unnamed;

import java.nio.file.Path;

/** A run's report: its name, the path it is about and its items. */
public interface Report {
    String getName();

    Path getPath();

    ItemCatalog getCatalog();
}

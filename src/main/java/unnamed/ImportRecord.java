package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A record of an import file: a line "id;file"; the file is read relative to the import file's folder. */
public class ImportRecord {
    private final String id;
    final Path file;

    ImportRecord(String id, Path file) {
        this.id = id;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    /** The records of the file's non-blank lines; null for a line that is no record; empty if it can't be read. */
    public static List<ImportRecord> readAll(Path path) {
        List<ImportRecord> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(path)) {
                if (line.isBlank()) {
                    continue;
                }
                String[] p = line.split(";", 2);
                list.add(p.length < 2 || p[0].isBlank() || p[1].isBlank() ? null
                        : new ImportRecord(p[0].trim(), path.resolveSibling(p[1].trim())));
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return list;
    }
}

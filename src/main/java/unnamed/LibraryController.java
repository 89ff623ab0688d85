package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Scans library folders and imports record files into a document's tag tables; reports the last scan. */
public class LibraryController implements Report {

    /** The result of a scan as last shown: its entries, its files by type and a summary. */
    public static class Result {
        List<Item4> entries = List.of();
        Map<MediaType, List<File>> groups = Map.of();
        String summary = "";

        public void update(List<Item4> entries, Map<MediaType, List<File>> groups, String summary) {
            this.entries = entries;
            this.groups = groups;
            this.summary = summary;
        }
    }

    /** A report line: the files of one kind in one folder. */
    record Entry(ItemCategory category, String key, int count, boolean hidden) implements Item4 {
        public ItemCategory getCategory() {
            return category;
        }

        public boolean isHidden() {
            return hidden;
        }

        public String getKey() {
            return key;
        }

        public int getCount() {
            return count;
        }

        public Map<String, EventListener> getListeners() {
            return Map.of();
        }
    }

    final AppBase host;
    final DocumentServices documentServices;
    private Result result;
    private Path root;
    private List<Item4> entries = new ArrayList<>();
    private Map<MediaType, List<File>> groups = new EnumMap<>(MediaType.class);
    private String summary = "";

    public LibraryController(AppBase host, DocumentServices documentServices) {
        this.host = host;
        this.documentServices = documentServices;
    }

    /** The result of the last scan; null before the first. */
    public Result getResult() {
        return result;
    }

    /**
     * Adds the library files of folder (and of its sub-folders when deep) to table, by kind; progress gets the
     * share done (0 to 1). Files of no known kind are skipped, and so are hidden ones.
     */
    public void scanFolder(File folder, TagTable table, boolean deep, Consumer<Float> progress) {
        root = folder.toPath();
        entries = new ArrayList<>();
        groups = new EnumMap<>(MediaType.class);
        List<File> dirs = new ArrayList<>(List.of(folder));
        int added = 0, skipped = 0;
        for (int d = 0; d < dirs.size(); d++) {
            File[] files = dirs.get(d).listFiles();
            Map<String, int[]> added1 = new LinkedHashMap<>(), skipped1 = new LinkedHashMap<>();
            for (File f : files == null ? new File[0] : files) {
                if (f.isDirectory()) {
                    if (deep && !f.isHidden()) {
                        dirs.add(f);
                    }
                    continue;
                }
                MediaType type = f.isHidden() ? null : MediaType.of(f.getName());
                if (type == null) {
                    String name = f.getName();
                    skipped1.computeIfAbsent(name.substring(name.lastIndexOf('.') + 1), k -> new int[1])[0]++;
                    skipped++;
                    continue;
                }
                groups.computeIfAbsent(type, t -> new ArrayList<>()).add(f);
                if (!table.contains(f)) {
                    table.add(f);
                }
                added1.computeIfAbsent(type.name(), k -> new int[1])[0]++;
                added++;
            }
            boolean hidden = dirs.get(d).isHidden();
            added1.forEach((k, n) -> entries.add(new Entry(ItemCategory.ADDED, k, n[0], hidden)));
            skipped1.forEach((k, n) -> entries.add(new Entry(ItemCategory.SKIPPED, k, n[0], hidden)));
            progress.accept((d + 1f) / dirs.size());
        }
        entries.sort((a, b) -> a.getKey().compareTo(b.getKey()));
        summary = added + "/" + (added + skipped);
        if (result == null) {
            result = new Result();
        }
    }

    /** Files the record's file under its kind in grouped; false when the file is missing or of no known kind. */
    public boolean addRecord(ImportRecord record, DocumentServices documentServices, Map grouped) {
        MediaType type = MediaType.of(record.file.getFileName().toString());
        if (type == null || !record.file.toFile().isFile()) {
            return false;
        }
        ((List<File>) grouped.computeIfAbsent(type, t -> new ArrayList<File>())).add(record.file.toFile());
        return true;
    }

    /** Adds the files of one kind (none when files is null) to table, each once. */
    public void applyGroup(MediaType type, TagTable table, List files) {
        if (files == null) {
            return;
        }
        for (Object f : files) {
            if (!table.contains(f)) {
                table.add(f);
            }
        }
        groups.computeIfAbsent(type, t -> new ArrayList<>()).addAll(files);
    }

    public List<Item4> getEntries() {
        return entries;
    }

    public Map<MediaType, List<File>> getGroups() {
        return groups;
    }

    /** Files added / files seen in the last scan. */
    public String getSummary() {
        return summary;
    }

    @Override
    public String getName() {
        return root == null ? "" : String.valueOf(root.getFileName());
    }

    @Override
    public Path getPath() {
        return root;
    }

    /** The entries of the result as last shown; null before the first scan. */
    @Override
    public ItemCatalog getCatalog() {
        return result == null ? null : new ItemCatalog(result.entries);
    }
}

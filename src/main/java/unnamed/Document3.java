package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A document file and the scene of entities it holds. */
public class Document3 {

    private final Path path;
    private final List<Entity> scene = new ArrayList<>();

    public Document3(Path path) {
        this.path = path;
    }

    public List<Entity> getScene() {
        return scene;
    }

    /** The name of the file the document was read from. */
    public String getOriginalName() {
        return path.getFileName().toString();
    }

    // As a document entry (FileEntryDialog): its facts, kept as the properties its file holds.
    private final java.util.Properties props = new java.util.Properties();

    /** The entry stored in file. */
    public static Document3 read(Path file) {
        Document3 d = new Document3(file);
        try (java.io.Reader r = java.nio.file.Files.newBufferedReader(file)) {
            d.props.load(r);
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return d;
    }

    /** Writes the entry to its file (its folder made if need be); an UncheckedIOException if it can't. */
    public void write() {
        try {
            java.nio.file.Files.createDirectories(path.toAbsolutePath().getParent());
            try (java.io.Writer w = java.nio.file.Files.newBufferedWriter(path)) {
                props.store(w, null);
            }
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The value of key; null if not set. */
    public String get(String key) {
        return props.getProperty(key);
    }

    public void put(String key, Object value) {
        props.setProperty(key, String.valueOf(value));
    }

    private void putDate(String key, java.util.Date date) {
        put(key, date.toInstant());
    }

    /** The entry's id: the path of its file. */
    public String getId() {
        return path.toString();
    }

    public String getPath() {
        return path.toString();
    }

    public void setName(String name) {
        put("name", name);
    }

    public String getVersion() {
        return get("version");
    }

    public void setVersion(String version) {
        put("version", version);
    }

    /** The date of the entry, as text. */
    public String getDate() {
        return get("date");
    }

    public void setDate(java.util.Date date) {
        putDate("date", date);
    }

    public void setCreated(java.util.Date date) {
        putDate("created", date);
    }

    public void setModified(java.util.Date date) {
        putDate("modified", date);
    }

    public String getNotes() {
        return get("notes");
    }

    public void setNotes(String notes) {
        put("notes", notes);
    }

    public void setAuthor(String user) {
        put("author", user);
    }

    public void setEditor(String user) {
        put("editor", user);
    }

    public void setOwner(int id) {
        put("owner", id);
    }

    public void setState(DocumentState state) {
        put("state", state);
    }

    public void setStatus(DocumentStatus status) {
        put("status", status);
    }

    public void setSystemInfo(SystemInfo info) {
        put("system", info);
    }

    /** The content the entry was made from. */
    public void setOriginalContent(DocumentContent content) {
        put("originalContent", content.name);
    }

    public void setContent(DocumentContent content) {
        put("content", content.name);
    }
}

package unnamed;

import java.awt.Color;
import java.util.Date;

/** A stored file entry: a row of its table, read and written as a ConfigMap keyed by field name. */
public class FileEntry {

    protected long id;
    protected String name;
    protected long size;
    protected String note;
    protected Color color = Color.BLACK;
    protected String label;
    /** The entry that names this one's category, and its parent; null for none. */
    protected FileEntry category;
    protected FileEntry parent;
    protected Date created = new Date();
    protected Date modified;
    protected int level;
    protected boolean flagged;

    public ConfigMap toConfigMap() {
        ConfigMap m = new ConfigMap();
        m.put("id", id);
        m.put("name", name);
        m.put("size", size);
        m.put("note", note);
        m.put("color", color.getRed() + " " + color.getGreen() + " " + color.getBlue());
        m.put("label", label);
        m.put("parent", parent == null ? 0L : parent.id);
        m.put("created", new java.sql.Timestamp(created.getTime()));
        m.put("modified", modified == null ? null : new java.sql.Timestamp(modified.getTime()));
        m.put("level", level);
        m.put("flagged", flagged ? 1 : 0);
        return m;
    }

    /** The entry of a row written by {@link #toConfigMap} (the parent by its id only). */
    public static FileEntry fromConfigMap(ConfigMap m) {
        FileEntry e = new FileEntry();
        e.id = ((Number) m.get("id")).longValue();
        e.name = (String) m.get("name");
        e.size = m.get("size") == null ? 0 : ((Number) m.get("size")).longValue();
        e.note = (String) m.get("note");
        if (m.get("color") != null) {
            String[] rgb = m.get("color").toString().split(" ");
            e.color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        }
        e.label = (String) m.get("label");
        long parentId = m.get("parent") == null ? 0 : ((Number) m.get("parent")).longValue();
        if (parentId != 0) {
            e.parent = new FileEntry();
            e.parent.id = parentId;
        }
        e.created = m.get("created") == null ? e.created : (Date) m.get("created");
        e.modified = (Date) m.get("modified");
        e.level = m.get("level") == null ? 0 : ((Number) m.get("level")).intValue();
        e.flagged = m.get("flagged") != null && ((Number) m.get("flagged")).intValue() != 0;
        return e;
    }

    public long getId() {
        return id;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getName() {
        return name;
    }

    public Date getCreatedDate() {
        return created;
    }

    public Date getModifiedDate() {
        return modified;
    }

    public long getSize() {
        return size;
    }

    public String getNote() {
        return note;
    }

    public Color getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public FileEntry getCategory() {
        return category;
    }

    public FileEntry getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    /** Items of the entry: how many are done, of how many in all. */
    protected int count, total;
    protected final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();

    /** The entry's type: its category's name, or "". */
    public String getType() {
        return category == null ? "" : category.getName();
    }

    /** The names from the top entry down to this one, joined by '/'. */
    public String getPath() {
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public java.util.Map<String, String> getAttributes() {
        return attributes;
    }

    /** The name, and in full also the note. */
    public String describe(boolean full) {
        return full && note != null ? name + ": " + note : name;
    }

    /** The project file or folder on disk; null for a stored row. */
    protected java.nio.file.Path file;
    private Object buildInfo;

    /** The entry of the file or folder at path; with create, a missing folder is made first. */
    public static FileEntry of(java.nio.file.Path path, boolean create) throws java.io.IOException {
        java.nio.file.Path p = path.toAbsolutePath();
        if (create && !java.nio.file.Files.exists(p)) java.nio.file.Files.createDirectories(p);
        java.nio.file.attribute.BasicFileAttributes a = java.nio.file.Files.readAttributes(p, java.nio.file.attribute.BasicFileAttributes.class);
        FileEntry e = new FileEntry();
        e.file = p;
        e.name = p.getFileName() == null ? p.toString() : p.getFileName().toString();
        e.size = a.size();
        e.created = new Date(a.creationTime().toMillis());
        e.modified = new Date(a.lastModifiedTime().toMillis());
        return e;
    }

    /** The descriptor of the entry's document. */
    public FileSuffix getFileSuffix() {
        return new FileSuffix(file);
    }

    public String getSuffix(boolean withDot) {
        return getFileSuffix().getSuffix(withDot);
    }

    /** The security rules of the entry's project. */
    public ProjectSecurity getSecurity() {
        return new ProjectSecurity(getFileSuffix());
    }

    /** The folder of the project. */
    public java.nio.file.Path getBasePath() {
        return getFileSuffix().getDirectory();
    }

    public java.nio.file.Path getSourcePath() {
        return file;
    }

    /** The name of the output: the file name without its extension. */
    public String getTargetName() {
        return DefaultPaths.stripExtension(name);
    }

    /** A protected project is one the user may read but not change. */
    public boolean isProtected() {
        return file != null && java.nio.file.Files.exists(file) && !java.nio.file.Files.isWritable(file);
    }

    /** Whether the project is in a format older than this program reads; none is recognised as such. */
    public boolean isLegacy() {
        return false;
    }

    public void setBuildInfo(Object info) {
        buildInfo = info;
    }

    public Object getBuildInfo() {
        return buildInfo;
    }

    public String getOwner() throws java.io.IOException {
        return java.nio.file.Files.getOwner(file).getName();
    }

    /** The CRC-32 of the file's bytes; 0 for a folder. */
    public long getChecksum() throws java.io.IOException {
        if (!java.nio.file.Files.isRegularFile(file)) return 0;
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(java.nio.file.Files.readAllBytes(file));
        return crc.getValue();
    }

    /** r, w and x for what this program may do with the file. */
    public String getMode() {
        return (java.nio.file.Files.isReadable(file) ? "r" : "-") + (java.nio.file.Files.isWritable(file) ? "w" : "-")
                + (java.nio.file.Files.isExecutable(file) ? "x" : "-");
    }

    public Date getAccessed() throws java.io.IOException {
        return new Date(java.nio.file.Files.readAttributes(file, java.nio.file.attribute.BasicFileAttributes.class).lastAccessTime().toMillis());
    }

    public long getLength() {
        return file.toFile().length();
    }

    /** Whether the file is still there. */
    public String getStatus() {
        return java.nio.file.Files.exists(file) ? "present" : "missing";
    }

    /** The suffix of project files, which hold a project's title, version and date as properties. */
    public static final String FORMAT = ".project";

    /** The entry of the project at path (a folder or its project file), with what its project file holds;
     * with create, a missing folder is made first. An entry of the path alone when it can't be read. */
    public static FileEntry open(java.nio.file.Path path, boolean create) {
        FileEntry e;
        try {
            e = of(path, create);
        } catch (java.io.IOException ex) {
            e = new FileEntry();
            e.file = path.toAbsolutePath();
            e.name = String.valueOf(e.file.getFileName());
        }
        java.util.Properties p = new java.util.Properties();
        try (java.io.Reader r = java.nio.file.Files.newBufferedReader(e.projectFile().toPath())) {
            p.load(r);
            for (String k : p.stringPropertyNames()) e.attributes.put(k, p.getProperty(k));
        } catch (java.io.IOException ex) {
            Log.logger.debug("no project file: {}", e.projectFile());
        }
        return e;
    }

    private java.io.File projectFile() {
        return FileUtils2.normalize(file.toFile(), false);
    }

    /** Writes the project's properties to its project file; false if that fails. */
    public boolean saveChanges() {
        java.util.Properties p = new java.util.Properties();
        p.putAll(attributes);
        try (java.io.Writer w = java.nio.file.Files.newBufferedWriter(projectFile().toPath())) {
            p.store(w, null);
            return true;
        } catch (java.io.IOException ex) {
            Log.logger.error(Log.stackTrace(ex));
            return false;
        }
    }

    public String getTitle() {
        return attributes.getOrDefault("title", name);
    }

    public String getVersion() {
        return attributes.getOrDefault("version", "");
    }

    /** The project's date: as its file gives it, else the date it was last changed. */
    public String getDate() {
        return attributes.getOrDefault("date",
                modified == null ? "" : java.text.DateFormat.getDateInstance().format(modified));
    }

    public String getLocation() {
        return String.valueOf(file);
    }

    public java.nio.file.Path getLocationPath() {
        return file;
    }

    /** Whether opening the project needs its licence: every project does. */
    public boolean isLicenseRequired() {
        return true;
    }

    /** The folder of the project's software, where its licence file lies. */
    public java.nio.file.Path getSoftwareDir() {
        return getBasePath();
    }

    /** The licence version the project needs: its version. */
    public String getRequiredVersion() {
        return getVersion();
    }

    public String getAlias() {
        return name;
    }

    /** The folder of the project's data. */
    public java.nio.file.Path getDataPath() {
        return getBasePath();
    }
}

package unnamed;

/** A stored record of a document: an id, a name, its amount and its current file entry. */
public class Item3 {

    protected int id;
    protected String name;
    protected Amount amount;
    protected FileEntry entry;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The amount; with create set, one is not made here either (null if none). */
    public Amount getAmount(boolean create) {
        return amount;
    }

    public FileEntry getEntry(boolean create) {
        return entry;
    }

    /** Sets the current entry; notify is for listeners, of which a record has none. */
    public void setEntry(FileEntry entry, boolean notify) {
        this.entry = entry;
    }

    final java.util.List<Item3> entries = new java.util.ArrayList<>();
    private TagTable tagTable;
    private ModelContext context;

    /** The working context of this item (made on first use). */
    public ModelContext getContext() {
        if (context == null) {
            context = new ModelContext(this);
        }
        return context;
    }

    /** The entry of that name below this item, made and added when there is none yet. */
    public Item3 createEntry(String key, String label, long id, ConfigMap properties) {
        for (Item3 e : entries) {
            if (key.equals(e.name)) {
                return e;
            }
        }
        Item3 e = new Item3();
        e.name = key;
        e.id = (int) id;
        entries.add(e);
        return e;
    }

    public TagTable getTagTable() {
        if (tagTable == null) {
            tagTable = new TagTable();
        }
        return tagTable;
    }

    /** The content collections made in this item. */
    public final java.util.List<DocumentContent> contents = new java.util.ArrayList<>();

    /** Makes a content collection named name, shown with settings. */
    public DocumentContent createContent(String name, Settings3 settings) {
        DocumentContent content = new DocumentContent(name, settings);
        contents.add(content);
        return content;
    }

    private final java.util.Map<String, Amount> categories = new java.util.HashMap<>();

    /** The category of the item's content, made on first use. */
    public Amount getCategory(Categories category) {
        return category(category.name());
    }

    /** The category content goes to when none is chosen. */
    public Amount getDefaultCategory() {
        return category("Default");
    }

    private Amount category(String name) {
        return categories.computeIfAbsent(name, n -> new Amount() {
            @Override
            public Key getKey() {
                return new Key(n);
            }

            @Override
            public String getLabel() {
                return n;
            }
        });
    }

    /** Takes the saved coordinate system into book: book's content is in a system with saved's name and matrix data. */
    public static void load(SavedItem saved, DocumentContent book, geometry.Matrix4 data) {
        book.system = new CoordinateSystem(saved.toString(), data);
    }
}

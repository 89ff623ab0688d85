package unnamed;

/** A named collection of content in a document. */
public class DocumentContent {

    public final String name;
    public final Settings3 settings;
    private final ContentRoot root = new ContentRoot();

    public DocumentContent(String name, Settings3 settings) {
        this.name = name;
        this.settings = settings;
    }

    public ContentRoot getContentRoot() {
        return root;
    }

    /** The coordinate system the content is in; null: the document's own. */
    public CoordinateSystem system;
}

package unnamed;

/** The view settings: the filter document in use (or null). */
public class ViewSettings2 {

    private final Document4 document;

    public ViewSettings2(Document4 document) {
        this.document = document;
    }

    public Document4 getDocument() {
        return document;
    }
}

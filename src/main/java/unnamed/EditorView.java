package unnamed;

/** A view of an editor: shows a field of a document. */
public class EditorView extends CaptureSource {
    private final FieldSettings field;
    private final DocumentModel document;

    public EditorView(FieldSettings field, DocumentModel document) {
        this.field = field;
        this.document = document;
    }

    public FieldSettings getField() {
        return field;
    }

    public DocumentModel getDocument() {
        return document;
    }

    /** Draws the view again. */
    public void refresh() {
        revalidate();
        repaint();
    }

    /** The document the view's page shows, or null. */
    public Document2 getScenario() {
        return document == null ? null : document.getDocument();
    }
}

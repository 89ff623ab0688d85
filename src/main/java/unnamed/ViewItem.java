package unnamed;

/** Draws a capture source into an editor view. */
public class ViewItem {
    private final EditorView view;

    public ViewItem(EditorView view) {
        this.view = view;
    }

    public EditorView getView() {
        return view;
    }
}

package unnamed;

/** What an editor page shows: its view, which is the active one of the editor. */
public class EditorState {
    private final EditorView view;

    public EditorState(EditorView view) {
        this.view = view;
    }

    public EditorView getView() {
        return view;
    }

    /** The view that takes the user's input. */
    public EditorView getActive() {
        return view;
    }
}

package unnamed;

/** A page of an editor window: the state it shows. */
public class EditorPage {
    private final EditorState state;

    public EditorPage(EditorState state) {
        this.state = state;
    }

    public EditorState getState() {
        return state;
    }
}

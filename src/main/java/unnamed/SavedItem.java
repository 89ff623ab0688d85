package unnamed;

import geometry.Matrix4;

/** A coordinate system the user saved: a named copy of a system's matrix, which can be overwritten. */
public class SavedItem extends Settings {
    private Matrix4 data;

    public SavedItem(Settings system) {
        super(system, null, system.getKind(), system.toString(), null);
        data = system.getMatrix();
    }

    /** The saved matrix. */
    public Matrix4 getData() {
        return data;
    }

    void setData(Matrix4 data) {
        this.data = data;
    }

    /** Saves a copy of system, one more system the user can put in use, and takes it into book. */
    public static SavedItem load(Settings system, DocumentContent book) {
        SavedItem saved = new SavedItem(system);
        Application.getRegistry().add(saved);
        Item3.load(saved, book, saved.getData());
        return saved;
    }
}

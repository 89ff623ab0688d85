package unnamed;

import javax.swing.JComponent;

/** Makes the editors of models. */
public final class ComponentFactory {

    private ComponentFactory() {
    }

    /** The editor of the construction model; null: this build has none. */
    public static JComponent create(ConstructionModel model) {
        return null;
    }
}

package unnamed;

/** Handles the changes of a model. */
public interface ChangeHandler {

    /** Called when a setting shown for the model changed. */
    default void settingsChanged() {
    }
}

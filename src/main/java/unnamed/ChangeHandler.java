package unnamed;

/** Handles the changes of a model. */
public interface ChangeHandler {

    /** Called when a setting shown for the model changed. */
    default void settingsChanged() {
    }

    // The document events, each with its values; a handler takes those it follows.
    default void onItemAdded(EventData data) {
    }

    default void onItemRemoved(EventData data) {
    }

    default void onItemDetached(EventData data) {
    }

    default void onSave(EventData data) {
    }

    default void load(EventData data) {
    }

    default void reload(EventData data) {
    }

    default void refresh(EventData data) {
    }

    default void update(EventData data) {
    }

    default void onRelease(EventData data) {
    }

    default void onHidden(EventData data) {
    }

    default void onShown(EventData data) {
    }

    default void onSelected(EventData data) {
    }

    default void onFocused(EventData data) {
    }

    default void onBlurred(EventData data) {
    }

    default void onClosed(EventData data) {
    }

    default void onOpened(EventData data) {
    }

    default void onCreated(EventData data) {
    }

    default void onMoved(EventData data) {
    }

    default void onResized(EventData data) {
    }

    default void onRenamed(EventData data) {
    }

    default void onSorted(EventData data) {
    }

    default void onStateSaved(EventData data) {
    }

    default void onStateRestored(EventData data) {
    }
}

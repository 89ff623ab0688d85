/*
 * Declares callbacks for a model's setting changes and document events, each a default method that
 * does nothing. An implementer overrides only the ones it follows and silently ignores the rest.
 * Every event callback takes an EventData with that event's values, while settingsChanged takes
 * none.
 */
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

    /**
     * load, reload, refresh and update have no "on" prefix, unlike the other event callbacks, so
     * an override must use these exact names or it will add a new method instead.
     */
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

    // The document events as another version of the program names them.
    default void onEventA(EventData data) {
    }

    /**
     * onEventA through onEventW are 23 further no-op callbacks on EventData; nothing in this
     * interface links any of them to a callback named above.
     */
    default void onEventB(EventData data) {
    }

    default void onEventC(EventData data) {
    }

    default void onEventD(EventData data) {
    }

    default void onEventE(EventData data) {
    }

    default void onEventF(EventData data) {
    }

    default void onEventG(EventData data) {
    }

    default void onEventH(EventData data) {
    }

    default void onEventI(EventData data) {
    }

    default void onEventJ(EventData data) {
    }

    default void onEventK(EventData data) {
    }

    default void onEventL(EventData data) {
    }

    default void onEventM(EventData data) {
    }

    default void onEventN(EventData data) {
    }

    default void onEventO(EventData data) {
    }

    default void onEventP(EventData data) {
    }

    default void onEventQ(EventData data) {
    }

    default void onEventR(EventData data) {
    }

    default void onEventS(EventData data) {
    }

    default void onEventT(EventData data) {
    }

    default void onEventU(EventData data) {
    }

    default void onEventV(EventData data) {
    }

    /**
     * Any callback added here must also be a default method, or every existing implementer fails
     * to compile until it adds one.
     */
    default void onEventW(EventData data) {
    }
}

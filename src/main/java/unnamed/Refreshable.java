package unnamed;

/** A window that follows the model events of the program (see AppContext.getEvents). */
public interface Refreshable {
    void handleEvent(ModelEvent2 event);
}

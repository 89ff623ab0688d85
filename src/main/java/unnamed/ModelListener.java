package unnamed;

/** Told of the changes of the document model. */
public interface ModelListener {

    void onModelEvent(ModelEvent event);
}

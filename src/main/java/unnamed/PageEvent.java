package unnamed;

/** A change of a page: its image is ready, its loading finished, or its history changed. */
public record PageEvent(PageEvent.Type getType) {
    public enum Type {
        EVT_TYPE_IMAGE_OK, EVT_TYPE_FINISHED, EVT_TYPE_HISTORY_CHANGE
    }
}

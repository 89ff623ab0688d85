package unnamed;

/** The values a document event carries, by name. */
public class EventData extends java.util.HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}

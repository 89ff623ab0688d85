package unnamed;

/** A change of a property of an edited sequence: its values by name. */
public class PropertyEvent extends ChangeData {
    private static final long serialVersionUID = 1L;

    public void setProperty(String name, Object value) {
        put(name, value);
    }
}

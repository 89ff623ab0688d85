package unnamed;

/** The values a change of an edited object carries, by name. */
public class ChangeData extends java.util.HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}

package unnamed;

/** The objects selected in a view. */
public class Selection extends java.util.LinkedHashSet<Object> {
    private static final long serialVersionUID = 1L;
}

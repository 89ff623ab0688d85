package unnamed;

/** Something a document holds and shows. */
public class Entity {

    /** Whether entities are in use (a setting). */
    public static boolean enabled = true;
}

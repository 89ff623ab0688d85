package unnamed;

/** The details behind a notification. */
public class Controller {

    /** The details that name linked parts. */
    public static final Controller LINKED = new Controller();
}

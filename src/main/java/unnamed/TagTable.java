package unnamed;

import java.util.ArrayList;

/** The tagged rows of a document entry (files, records), and the dispatcher of its changes. */
public class TagTable extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
    private final ChangeDispatcher dispatcher = new ChangeDispatcher();

    public ChangeDispatcher getDispatcher() {
        return dispatcher;
    }
}

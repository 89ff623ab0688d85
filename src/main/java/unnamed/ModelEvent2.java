package unnamed;

import java.util.EventObject;

/** A change of a model; the source is the model. */
public class ModelEvent2 extends EventObject {

    public ModelEvent2(Object source) {
        super(source);
    }
}

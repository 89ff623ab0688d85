package unnamed;

import java.util.EventObject;

/** A value of its source changed. */
public class ValueEvent extends EventObject {
    public ValueEvent(Object source) {
        super(source);
    }
}

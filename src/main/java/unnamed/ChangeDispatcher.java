package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Passes a model's changes on to its listeners. */
public class ChangeDispatcher {

    /** A listener of changes: the change, its source, whether it is one of a series, and a detail. */
    public interface Listener {
        void changed(ChangeType type, Object source, boolean partial, Object detail);
    }

    final List<Listener> listeners = new ArrayList<>();

    public void fireChange(ChangeType type, Object source, boolean partial, Object detail) {
        for (Listener l : new ArrayList<>(listeners)) {
            l.changed(type, source, partial, detail);
        }
    }
}

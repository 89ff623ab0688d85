package unnamed;

import java.util.EventListener;

/** Told when a value changes. */
public interface ValueListener extends EventListener {
    void valueChanged(ValueEvent event);
}

package unnamed;

import java.awt.event.KeyEvent;

/** A window that takes key events routed to it; true when it used the event. */
public interface KeyHandler {
    boolean handleKeyEvent(KeyEvent e);
}

package unnamed;

import java.awt.event.KeyEvent;

/** An overlay component that takes input. */
public interface InteractiveElement {
    boolean handleEvent(UiEvent e);

    boolean handleKeyEvent(KeyEvent e);
}

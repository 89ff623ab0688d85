package unnamed;

import java.awt.Component;

/** A window of the program, by its component. */
public interface ApplicationWindow {
    Component getComponent();
}

package unnamed;

import java.awt.event.ActionEvent;

// Allow writing lambda expressions or method references for Swing action commands
@FunctionalInterface
interface SimpleAction extends NoOpAction {
    public void perform();

    @Override
    public default void actionPerformed(ActionEvent e) {
        perform();
    }
}

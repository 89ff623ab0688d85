package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/** Moves the panel's viewer one step on a press, and again every 100 ms while the button is held. */
public class MoveMouseHandler extends MouseAdapter {
    private final Timer timer;

    public MoveMouseHandler(ViewNavigationPanel panel, MoveDirection direction) {
        timer = new Timer(100, e -> panel.viewer.move(direction));
        timer.setInitialDelay(0);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        timer.start();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        timer.stop();
    }
}

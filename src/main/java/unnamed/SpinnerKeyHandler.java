package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Adapts the step of a transform panel's spinner to the digit at the caret. */
public class SpinnerKeyHandler extends KeyAdapter {
    private final TransformPanel panel;

    public SpinnerKeyHandler(TransformPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.updateStepSize();
    }
}

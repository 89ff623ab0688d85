package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Redraws the editor when it gets the focus back (the entry may have changed meanwhile). */
public class FocusRefresher implements WindowFocusListener {
    private final ScheduleEditorFrame frame;

    public FocusRefresher(ScheduleEditorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        frame.repaint();
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
    }
}

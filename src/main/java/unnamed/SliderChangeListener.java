package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Updates the tool launcher's patch count when its intensity slider moves. */
public class SliderChangeListener implements ChangeListener {

    private final ToolLauncher launcher;

    public SliderChangeListener(ToolLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        launcher.updateCount();
    }
}

package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The time slider (s from the start): shows the element the part of the way the slider is along the span. */
public class TimeChangeListener implements ChangeListener {
    private final ParameterFrame frame;

    public TimeChangeListener(ParameterFrame frame, long start) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        JSlider s = (JSlider) e.getSource();
        double part = s.getMaximum() == 0 ? 1 : (double) s.getValue() / s.getMaximum();
        math3d.Vector3 offset = new math3d.Vector3(frame.offset.x, frame.offset.y, frame.offset.z);
        double angle = frame.angle;
        frame.offset.scale(part);
        frame.angle *= part;
        frame.applyTransform(false, true);
        frame.offset.set(offset);
        frame.angle = angle;
    }
}

package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A channel slider of the parameter frame: its distance from the middle becomes the translation along x, y or z
 * (channels A to C) or the rotation angle in degrees (D to F), and the transform is applied.
 */
public class ParamChangeListener implements ChangeListener {
    private final ParameterFrame frame;
    private final int middle;
    private final Channel channel;

    public ParamChangeListener(ParameterFrame frame, int middle, Channel channel) {
        this.frame = frame;
        this.middle = middle;
        this.channel = channel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        double v = ((JSlider) e.getSource()).getValue() - middle;
        Channels c = frame.session.getChannels();
        if (channel == c.channelA)
            frame.offset.x = v;
        else if (channel == c.channelB)
            frame.offset.y = v;
        else if (channel == c.channelC)
            frame.offset.z = v;
        else
            frame.angle = Math.toRadians(v);
        frame.applyTransform(false, true);
    }
}

/*
 * Drives ParameterFrame by firing ParamChangeListener events and clicking buttons picked by their
 * position among the frame's JButtons. It then reads the element's matrix or the document tree to
 * check what the sliders, reset and apply did.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

class ParameterFrameTest {

    /**
     * Sets the channel's name and min..max range, a tick spacing of 5, and makes it both
     * controlling and enabled.
     */
    static void channel(Channel c, String name, double min, double max) {
        c.name = name;
        c.min = min;
        c.max = max;
        c.tickSpacing = 5;
        c.controlling = c.enabled = true;
    }

    /**
     * Serves only as the source of a ChangeEvent, on a fixed -100..100 range.
     */
    static JSlider at(int value) {
        return new JSlider(-100, 100, value);
    }

    @Test
    void channelSlidersMoveAndTurnTheElementAndResetBringsItBack() {
        Context2 e = new Context2("1", "e", new Group("G", null));
        Element2 box = new Element2("box");
        e.setElement(box);
        ParameterFrame f = new ParameterFrame(new MainFrame(new Context()), e);
        channel(e.a, "x", -10, 10);
        // For this -10..10 channel the expected m03 equals the slider value 7.
        new ParamChangeListener(f, 0, e.a).stateChanged(new ChangeEvent(at(7)));
        assertEquals(7, box.getMatrix().m03, 1e-6);
        new ParamChangeListener(f, 0, e.d).stateChanged(new ChangeEvent(at(90)));
        // The second listener's event must change m00 while leaving m03 at 7.
        assertNotEquals(1, box.getMatrix().m00, 1e-3, "turned");
        assertEquals(7, box.getMatrix().m03, 1e-6, "about an axis through the origin");
        // The second button is expected to restore the identity: m03 back to 0 and m00 back to 1.
        ScheduleEditorFrameTest.all(f.getContentPane(), JButton.class).get(1).doClick();
        assertEquals(0, box.getMatrix().m03, 1e-6);
        assertEquals(1, box.getMatrix().m00, 1e-6);
        f.dispose();
    }

    @Test
    void applyingATreeNodeWithoutASelectionKeepsItInTheTree() {
        Context doc = new Context();
        CompositeNode node = new DialogLauncher.ItemProfile(), parent = new DialogLauncher.ItemProfile();
        doc.getTree().insert(node, parent, null);
        Context2 e = new Context2("1", "e", new Group("G", null));
        e.setElement(node);
        ParameterFrame f = new ParameterFrame(new MainFrame(doc), e);
        // The first button applies with nothing selected, and the node must keep the parent it was
        // inserted under.
        ScheduleEditorFrameTest.all(f.getContentPane(), JButton.class).get(0).doClick();
        assertSame(parent, doc.getTree().getParent(node));
        f.dispose();
    }

    @Test
    void aControllingChannelStopsAtItsBlankLayoutConstraint() {
        Context2 e = new Context2("1", "e", new Group("G", null));
        e.setElement(new Element2("box"));
        channel(e.a, "x", -10, 10);
        // Construction is expected to throw here, so no frame is left to dispose.
        assertThrows(IllegalArgumentException.class, () -> new ParameterFrame(new MainFrame(new Context()), e));
    }

    @Test
    void anEntryWithoutElementGetsNoSliders() {
        Context2 e = new Context2("1", "e", new Group("G", null));
        channel(e.a, "x", -10, 10);
        ParameterFrame f = new ParameterFrame(new MainFrame(new Context()), e);
        // Without an element, even an enabled channel yields no slider.
        assertTrue(ScheduleEditorFrameTest.all(f.getContentPane(), JSlider.class).isEmpty());
        f.dispose();
    }
}

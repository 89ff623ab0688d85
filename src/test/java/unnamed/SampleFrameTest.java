package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SampleFrameTest {
    /** The frame's layout positions are hidden strings, so it stops at them before it shows and starts. */
    @Test
    void buildsTheTreeThenStopsAtTheBlankLayoutPosition() throws Exception {
        DemoController controller = new DemoController();
        SwingUtilities.invokeAndWait(new SampleFrame(controller));
        assertNotNull(controller.tree);
    }
}

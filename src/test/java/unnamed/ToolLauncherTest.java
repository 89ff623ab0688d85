/*
 * Covers ToolLauncher's settings commit. AUGMENT mode is refused, an out-of-range field fails
 * without asking, and a valid commit shows a confirmation where no and closing both return false.
 * Yes stores the field and slider values in its settings; a helper thread answers the modal
 * confirmation.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolLauncherTest {

    /** Commits on the event thread (as the apply button does) while a user answers the confirmation with answer. */
    static boolean commitAnswering(ToolLauncher t, int answer) throws Exception {
        // Started before the commit, because commitSettings blocks the event thread in the modal
        // confirmation until this thread answers it.
        new Thread(() -> {
            try {
                OpenClPanelTest.confirm(OpenClPanelTest.await(JOptionPane.class), answer);
            } catch (Exception e) {
                // A failure here ends only the helper thread; the test then blocks with the dialog
                // still open.
                throw new RuntimeException(e);
            }
        }).start();
        // A one-element array lets the lambda hand the result out of invokeAndWait.
        boolean[] done = {false};
        SwingUtilities.invokeAndWait(() -> done[0] = t.commitSettings());
        return done[0];
    }

    @Test
    void augmentIsNotSupported() {
        assertFalse(ToolLauncher.showModal(null, Mode.AUGMENT, false));
    }

    @Test
    void commitChecksTheValuesAndAsks() throws Exception {
        ToolLauncher t = new ToolLauncher(null, Mode.DEMO_HQ_FLATTEN);
        OpenClPanelTest.field(t, 0).setText("150");
        OpenClPanelTest.field(t, 1).setText("0.5");
        // Called directly with no answering thread, so the range check must fail before any
        // confirmation appears.
        assertFalse(t.commitSettings(), "value 1 above 100");
        OpenClPanelTest.field(t, 0).setText("50");
        assertFalse(commitAnswering(t, JOptionPane.NO_OPTION));
        // The first slider sets the intensity, expected as 128 after a confirmed commit.
        OpenClPanelTest.all(t.getContentPane(), JSlider.class, new java.util.ArrayList<>()).get(0).setValue(128);
        assertTrue(commitAnswering(t, JOptionPane.YES_OPTION));
        assertEquals(128, t.getSettings().getIntensity());
        assertEquals(50f, t.getSettings().getValue1());
    }

    @Test
    void closingTheConfirmationIsNoYes() throws Exception {
        ToolLauncher t = new ToolLauncher(null, Mode.DEMO_HQ_FLATTEN);
        OpenClPanelTest.field(t, 0).setText("50");
        OpenClPanelTest.field(t, 1).setText("0.5");
        assertFalse(commitAnswering(t, JOptionPane.CLOSED_OPTION));
    }
}

package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class ToolLauncherTest {

    static void answerLater(int answer) {
        new Thread(() -> {
            try {
                OpenClPanelTest.confirm(OpenClPanelTest.await(JOptionPane.class), answer);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    @Test
    void augmentIsNotSupported() {
        assertFalse(ToolLauncher.showModal(null, Mode.AUGMENT, false));
    }

    @Test
    void commitChecksTheValuesAndAsks() {
        ToolLauncher t = new ToolLauncher(null, Mode.DEMO_HQ_FLATTEN);
        OpenClPanelTest.field(t, 0).setText("150");
        OpenClPanelTest.field(t, 1).setText("0.5");
        assertFalse(t.commitSettings(), "value 1 above 100");
        OpenClPanelTest.field(t, 0).setText("50");
        answerLater(JOptionPane.NO_OPTION);
        assertFalse(t.commitSettings());
        OpenClPanelTest.all(t.getContentPane(), JSlider.class, new java.util.ArrayList<>()).get(0).setValue(128);
        answerLater(JOptionPane.YES_OPTION);
        assertTrue(t.commitSettings());
        assertEquals(128, t.getSettings().getIntensity());
        assertEquals(50f, t.getSettings().getValue1());
    }
}

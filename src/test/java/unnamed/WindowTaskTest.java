/*
 * Checks that running a WindowTask on the event thread shows a JFrame at least 500 pixels wide
 * with a LauncherPanel as its first content component.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WindowTaskTest {
    @Test
    void opensLauncherPanelWindow() throws Exception {
        SwingUtilities.invokeAndWait(new WindowTask(null));
        JFrame f = null;
        // If several JFrames are visible, the last one found is checked.
        for (Frame k : Frame.getFrames()) if (k.isVisible() && k instanceof JFrame j) f = j;
        assertTrue(f.getContentPane().getComponent(0) instanceof LauncherPanel);
        assertTrue(f.getWidth() >= 500);
        f.dispose();
    }
}

/*
 * Checks the buttons of ViewNavigationPanel against a test viewer. Each panel is built on the
 * event thread through Placed, which adds every child with a null constraint. A held move button
 * should step the camera on a timer until it is released, and the other buttons turn the view,
 * toggle snap and perspective, and collapse the strip. The button count depends on the viewer's
 * view mode.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ViewNavigationPanelTest {
    /** Places the strip where BorderLayout puts a null position: its hidden position (blank) is not accepted. */
    static class Placed extends ViewNavigationPanel {
        Placed(CaptureSource viewer) {
            // The first argument is the BoxLayout axis passed on to the panel.
            super(javax.swing.BoxLayout.X_AXIS, new AppBase(), viewer);
        }

        @Override
        protected void addImpl(Component c, Object constraints, int index) {
            // Every child is added with a null constraint, whatever the caller passed.
            super.addImpl(c, null, index);
        }
    }

    /**
     * Sends a primary-button mouse event of the given id at (1, 1), with a click count of 1.
     */
    private static void mouse(Component c, int id) {
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void buttonsMoveTurnAndSwitchTheViewer() throws Exception {
        ExtendedViewer viewer = new ExtendedViewer() {
        };
        Placed[] nav = new Placed[1];
        SwingUtilities.invokeAndWait(() -> nav[0] = new Placed(viewer));
        JPanel strip = (JPanel) nav[0].getComponent(0);
        // A 3D viewer gets 14 controls in the strip.
        assertEquals(14, strip.getComponentCount());
        // Pressing component 1 (move left) should start the repeating move.
        SwingUtilities.invokeAndWait(() -> mouse(strip.getComponent(1), MouseEvent.MOUSE_PRESSED));
        // The loop polls up to 200 times at 100 ms (about 20 s) until the camera's x reaches -1.
        for (int i = 0; i < 200 && viewer.cameraPosition.x > -1; i++) Thread.sleep(100); // held: the timer steps
        SwingUtilities.invokeAndWait(() -> mouse(strip.getComponent(1), MouseEvent.MOUSE_RELEASED));
        double x = viewer.cameraPosition.x;
        assertTrue(x <= -1, "held move-left steps left");
        // If x is unchanged 250 ms after release, the timer has stopped.
        Thread.sleep(250);
        assertEquals(x, viewer.cameraPosition.x, "released: no more steps");
        SwingUtilities.invokeAndWait(() -> {
            // Component 9 should turn the view to RIGHT, 13 toggles snap, 11 turns perspective off
            // and 12 turns it back on. Each button's selected state should follow the viewer.
            mouse(strip.getComponent(9), MouseEvent.MOUSE_CLICKED);
            assertEquals(ViewDirection.RIGHT, viewer.getViewDirection());
            JButton snap = (JButton) strip.getComponent(13), persp = (JButton) strip.getComponent(12);
            mouse(snap, MouseEvent.MOUSE_CLICKED);
            assertTrue(viewer.isSnapEnabled() && snap.isSelected());
            mouse(strip.getComponent(11), MouseEvent.MOUSE_CLICKED);
            assertFalse(viewer.isPerspective() || persp.isSelected());
            mouse(persp, MouseEvent.MOUSE_CLICKED);
            assertTrue(viewer.isPerspective() && persp.isSelected());
            ((JButton) strip.getComponent(0)).doClick();
            assertTrue(nav[0].isCollapsed() && !nav[0].isVisible());
            mouse(nav[0].getCollapsedPanel(), MouseEvent.MOUSE_CLICKED);
            assertTrue(nav[0].isVisible() && !nav[0].getCollapsedPanel().isVisible());
        });
    }

    @Test
    void perspectiveButtonFollowsThePerspectiveSettingNotTheLinkOne() throws Exception {
        // The session built here reports enabled only for the unlinked setting, so a button that
        // read the linked setting would show as off.
        new AppContext3() {
            @Override
            public boolean isEnabled(boolean linked) {
                return !linked;
            }
        };
        ExtendedViewer viewer = new ExtendedViewer() {
        };
        viewer.setPerspective(true);
        Placed[] nav = new Placed[1];
        SwingUtilities.invokeAndWait(() -> nav[0] = new Placed(viewer));
        boolean selected = ((JButton) ((JPanel) nav[0].getComponent(0)).getComponent(12)).isSelected();
        // The selected state is read before the plain session is restored, so restoring it cannot
        // change the result.
        new AppContext3() { }; // the plain session again, for the other cases
        assertTrue(selected);
    }

    @Test
    void planViewerGetsTheMoveButtonsOnly() throws Exception {
        ExtendedViewer viewer = new ExtendedViewer() {
        };
        // A plan (2D) viewer should get only 7 controls.
        viewer.setViewMode(ViewMode.VIEW2D);
        Placed[] nav = new Placed[1];
        SwingUtilities.invokeAndWait(() -> nav[0] = new Placed(viewer));
        assertEquals(7, ((JPanel) nav[0].getComponent(0)).getComponentCount());
    }

    @Test
    void blankHiddenPositionStopsThePlainConstructor() {
        // Built directly, without Placed's null constraint, the panel throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new ViewNavigationPanel(0, new AppBase(), new ExtendedViewer() {
                }));
    }
}

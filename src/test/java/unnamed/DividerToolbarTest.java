/*
 * Exercises the toolbar that sits on the right of a split pane. Its buttons fire the action
 * registered in the shared ConfigStore action map, and its sidebar toggle shows and hides the left
 * component. With the view3D debug flag enabled, it adds a dock toggle for a registered
 * DockableView. Private buttons are read by reflection through get, and tests that enable view3D
 * or register kernels undo that in finally so later tests start from the default state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class DividerToolbarTest {

    /**
     * Looks the field up on DividerToolbar itself rather than on o's runtime class, so only fields
     * declared there are found, not inherited ones.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = DividerToolbar.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void buttonsRunTheirActionsAndOpenTheSidebar() throws Exception {
        // A one-element array lets the anonymous action count its calls, since a plain local int
        // could not be changed from inside it.
        int[] runs = {0};
        ConfigStore.getActionTarget().put("", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                runs[0]++;
            }
        });
        DividerToolbar bar = new DividerToolbar(new EditorContext(new AppBase(), null, null), 24);
        JPanel left = new JPanel();
        // The toolbar is the right component and the panel the left one, the component the sidebar
        // toggle is expected to show and hide.
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, bar);
        pane.setOneTouchExpandable(true);

        ((JButton) get(bar, "primaryButton")).doClick();
        assertEquals(1, runs[0]);
        JToggleButton sidebar = (JToggleButton) get(bar, "sidebarToggle");
        sidebar.doClick();
        assertTrue(left.isVisible());
        sidebar.doClick();
        assertFalse(left.isVisible());

        // After initDividerButtons the right divider button is hidden and the left one runs the
        // same registered action, taking the count from 1 to 2.
        bar.initDividerButtons();
        assertFalse(bar.rightDividerButton.isVisible());
        bar.leftDividerButton.doClick();
        assertEquals(2, runs[0]);
    }

    @Test
    void dockToggleDocksAndUndocksTheView() throws Exception {
        JPanel view = new JPanel(), dock = new JPanel();
        ConfigStore.getKernels().add(new DockableView(view, dock));
        // view3D is a shared flag, so it is switched back off in finally whatever the outcome.
        DebugFlags.view3D.setEnabled(true);
        try {
            DividerToolbar bar = new DividerToolbar(new EditorContext(new AppBase(), null, null), 24);
            JToggleButton toggle = (JToggleButton) get(bar, "dockToggle");
            assertFalse(toggle.isSelected());
            toggle.doClick();
            assertSame(dock, view.getParent());
            toggle.doClick();
            // Undocking puts the view back in a frame: content pane, layered pane and root pane
            // lead up to the JFrame four parents above, which is then disposed so no window stays
            // open.
            assertTrue(view.getParent().getParent().getParent().getParent() instanceof JFrame);
            ((JFrame) view.getTopLevelAncestor()).dispose();
        } finally {
            DebugFlags.view3D.setEnabled(false);
            ConfigStore.getKernels().clear();
        }
    }

    @Test
    void view3DWithoutKernelsStillAddsTheOtherToggles() throws Exception {
        DebugFlags.view3D.setEnabled(true);
        try {
            DividerToolbar bar = new DividerToolbar(new EditorContext(new AppBase(), null, null), 24);
            // With the flag on but no kernels there is no dock toggle, yet the option toggle still
            // exists.
            assertNull(get(bar, "dockToggle"));
            assertNotNull(get(bar, "optionToggle"), "initialize went on past the missing dock toggle");
        } finally {
            DebugFlags.view3D.setEnabled(false);
        }
    }
}

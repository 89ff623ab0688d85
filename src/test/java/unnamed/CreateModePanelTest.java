/*
 * Builds the create-mode radio panel on an editor context whose setCreateMode records each mode
 * before delegating to the real method. Checks how many buttons appear with and without extended
 * mode, that only one button is selected at a time, which modes clicks send, and when applyItem
 * reports a change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class CreateModePanelTest {
    /**
     * Modes in the order setCreateMode received them.
     */
    private final List<Integer> modes = new ArrayList<>();

    private EditorContext editor(boolean viewOnly, boolean extended) {
        // Records the mode and still calls super, so the panel sees the real result.
        EditorContext c = new EditorContext(null, null, (MainView) null) {
            @Override
            public boolean setCreateMode(int mode, String extra) {
                modes.add(mode);
                return super.setCreateMode(mode, extra);
            }
        };
        c.viewOnly = viewOnly;
        c.extendedMode = extended;
        return c;
    }

    @Test
    void viewOnlyEditorGetsOneGroupOfModeButtons() {
        CreateModePanel p = new CreateModePanel(editor(true, true), 24);
        assertEquals(5, p.getComponentCount(), "default, 3201, 3105, 1005 and the extended 1002");
        JRadioButton first = (JRadioButton) p.getComponent(0), second = (JRadioButton) p.getComponent(1);
        assertTrue(first.isSelected());
        // Clicking the already-selected first button would send nothing, so only the second and
        // fifth clicks are recorded.
        second.doClick();
        ((JRadioButton) p.getComponent(4)).doClick();
        assertTrue(second.isSelected() ^ ((JRadioButton) p.getComponent(4)).isSelected(), "one selected at a time");
        // The default selection at build time did not reach setCreateMode; only the two clicks
        // did.
        assertEquals(List.of(3201, 1002), modes);
        assertTrue(p.updateVisibility());
    }

    @Test
    void extendedOnlyButtonsNeedExtendedMode() {
        // Without extended mode the 1002 button is left out, leaving four.
        assertEquals(4, new CreateModePanel(editor(true, false), 24).getComponentCount());
    }

    @Test
    void modeTheNodeAlreadyHasIsNotAppliedAgain() {
        CreateModePanel p = new CreateModePanel(editor(true, false), 24);
        // A mode the node already has is not applied, and applyItem answers false.
        assertFalse(p.applyItem(3201, 3201, null));
        assertTrue(p.applyItem(3105, 3201, null));
        assertFalse(p.applyItem(-1, 3201, null), "the same mode twice changes nothing");
    }
}

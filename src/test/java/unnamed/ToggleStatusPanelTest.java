/*
 * Exercises ToggleStatusPanel in two ways. First, its axis toggles on the shared ModeState are all
 * switched off without a transform tool, and with one at most two can be on. Second, its item
 * combo box follows and sets the application's selected item, and a button opens the modal
 * ItemListDialog, which is tracked by the host's open-dialog count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

class ToggleStatusPanelTest {

    /**
     * Only getLabel is overridden, which is what the combo's renderer shows.
     */
    static Item item(String name) {
        return new Item() {
            public String getLabel() {
                return name;
            }
        };
    }

    @Test
    void axisTogglesAtMostTwoAndOnlyWithATransformTool() {
        ToggleStatusPanel p = new ToggleStatusPanel(new AppBase());
        // ModeState is a shared instance, so this test sets its transform mode back at the end.
        ModeState state = ModeState.getInstance();
        state.setSecondActive(true);
        state.setThirdActive(true);
        p.getFirstToggle().doClick(); // no transform tool: all three go off
        assertFalse(state.isFirstActive() || state.isSecondActive() || state.isThirdActive());
        // Without a transform tool the second toggle is disabled.
        assertFalse(p.getSecondToggle().isEnabled());
        state.transformMode = TransformMode.TRANSLATE;
        // refresh re-reads the transform mode and enables the toggles.
        p.refresh();
        p.getFirstToggle().doClick();
        p.getThirdToggle().doClick();
        assertTrue(state.isFirstActive() && state.isThirdActive());
        assertFalse(p.getSecondToggle().isEnabled(), "at most two at once");
        CompoundBorder b = (CompoundBorder) p.getThirdField().getBorder();
        // The active third field is marked by a blue matte inside its compound border.
        assertEquals(Color.BLUE, ((MatteBorder) b.getInsideBorder()).getMatteColor());
        p.getFirstToggle().doClick();
        // Turning the first toggle off leaves one active, so the second can be enabled again.
        assertTrue(p.getSecondToggle().isEnabled());
        state.transformMode = TransformMode.DEFAULT;
    }

    @Test
    void choosesTheItemAndOpensTheCoordinateSystems() {
        DocumentServices doc = new DocumentServices("doc", null);
        Application.setDocumentServices(doc);
        Item a = item("a"), b = item("b");
        doc.getItem().getDefaultCategory().children.addAll(List.of(a, b));
        AppBase host = new AppBase();
        ToggleStatusPanel p = new ToggleStatusPanel(host);
        // setup selects the first item of the default category.
        p.setup(host);
        assertSame(a, Application.getSelectedItem());
        p.comboBox.setSelectedItem(b);
        assertSame(b, Application.getSelectedItem());
        // Reloading keeps the current selection instead of going back to the first item.
        p.reloadItems();
        assertSame(b, p.comboBox.getSelectedItem());
        JList<Item> shown = new JList<>();
        assertEquals("b", ((JLabel) p.comboBox.getRenderer().getListCellRendererComponent(shown, b, 1, false, false)).getText());

        List<JButton> buttons = new ArrayList<>();
        ItemListDialogTest.find(p, JButton.class, buttons);
        int[] seen = {-1, -1};
        // The button blocks in a modal dialog, so this timer runs on the event thread every 300
        // ms. It records the list size and the host's open-dialog count while the dialog is
        // showing, then disposes it.
        Timer t = new Timer(300, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof ItemListDialog d && d.isShowing()) {
                    seen[0] = d.itemList.getModel().getSize();
                    seen[1] = host.getOpenDialogs();
                    d.dispose();
                }
        });
        t.start();
        buttons.get(0).doClick(); // modal: returns when the dialog closes
        t.stop();
        // The list shows as many entries as Application.getEntries(true) returns.
        assertEquals(Application.getEntries(true).length, seen[0]);
        assertEquals(1, seen[1]);
        // The count goes back to 0 once the dialog is closed.
        assertEquals(0, host.getOpenDialogs());
    }
}

/*
 * Builds a popup from two MenuEntry objects and checks which item type each becomes. It also
 * checks that a mouse press alone, without a full click, runs the entry's action.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class PopupMenuModelTest {
    @Test
    void entriesBecomeCheckAndActionItemsThatRunOnAPress() {
        List<String> ran = new ArrayList<>();
        MenuEntry grid = new MenuEntry(new Messages("Grid"), false, null, () -> ran.add("grid"));
        MenuEntry open = new MenuEntry(new Messages("Open"), false, "open", () -> ran.add("open"));
        JPopupMenu menu = new PopupMenuModel(List.of(grid, open)).createPopupMenu(new JPanel(), 0, 0);
        // The entry with a null third argument becomes a toggle item, and the one with "open"
        // becomes an action item.
        JMenuItem check = (JMenuItem) menu.getComponent(0), action = (JMenuItem) menu.getComponent(1);
        assertInstanceOf(ToggleMenuItem.class, check);
        assertInstanceOf(ActionMenuItem.class, action);
        press(check);
        assertTrue(check.isSelected());
        press(check);
        assertFalse(grid.isSelected());
        press(action);
        press(new JMenuItem()); // a plain item is no entry
        // Both presses on the toggle run its action, so "grid" appears twice before "open".
        assertEquals(List.of("grid", "grid", "open"), ran);
        assertEquals("Open", action.getText());
    }

    private static void press(JMenuItem item) {
        // Sends only a button-1 MOUSE_PRESSED at (1,1), with no release or click.
        item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 1, 1, 1,
                false, MouseEvent.BUTTON1));
    }
}

/*
 * Tests MenuPanel on a 400 by 400 ScreenManager: a button counts a click only when press and
 * release both land on it, and the menu's bounds centre it vertically.
 */
package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.ScreenManager;

class MenuPanelTest {
    @Test
    void buttonsOfTheMenuTakeClicksWhereTheyArePressedAndReleased() {
        ScreenManager screen = new ScreenManager();
        screen.setSize(400, 400);
        MenuPanel menu = (MenuPanel) MenuPanel.createMenu(screen);
        List<String> got = new ArrayList<>();
        ActionButton small = (ActionButton) menu.children.get(1), big = (ActionButton) menu.children.get(2);
        // small reports through a click listener and big through its action, so both callback
        // routes write into got.
        small.setClickListener(e -> got.add("small " + e.kind));
        big.setAction(() -> got.add("big action"));
        screen.add(menu);
        mouse(screen, MouseEvent.MOUSE_PRESSED, small);
        mouse(screen, MouseEvent.MOUSE_RELEASED, small);
        assertTrue(small.isClicked());
        mouse(screen, MouseEvent.MOUSE_PRESSED, small);
        mouse(screen, MouseEvent.MOUSE_RELEASED, big); // released elsewhere: no click
        mouse(screen, MouseEvent.MOUSE_PRESSED, big);
        mouse(screen, MouseEvent.MOUSE_RELEASED, big);
        // Only two entries: the first full press and release on small, and the last on big; the
        // split pair adds nothing.
        assertEquals(List.of("small MOUSE_CLICKED", "big action"), got);
    }

    @Test
    void theMenuIsCentredInTheSpareHeight() {
        ScreenManager screen = new ScreenManager();
        screen.setSize(400, 400);
        MenuPanel menu = (MenuPanel) MenuPanel.createMenu(screen);
        // The expected top is half the spare height, (400 - height) / 2, allowing 1 pixel for
        // rounding.
        assertEquals((400 - menu.getHeight()) / 2, menu.computeBounds(new java.awt.Dimension(400, 400)).getY(), 1);
    }

    /**
     * Sends a left-button event at the centre of the component's bounds through the screen's own
     * dispatch.
     */
    private static void mouse(ScreenManager s, int id, ComponentBase at) {
        s.dispatchEvent(new MouseEvent(s, id, 0, 0, (int) at.bounds.getCenterX(), (int) at.bounds.getCenterY(), 1,
                false, MouseEvent.BUTTON1));
    }
}

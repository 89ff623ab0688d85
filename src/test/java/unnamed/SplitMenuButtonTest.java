/*
 * Builds a SplitMenuButton from two ButtonFactory items that record their name when fired. It
 * shows the button in a frame on the event thread, then picks the second item from the arrow's
 * popup. The chosen item becomes the main button and fires, and a later main-button click fires it
 * again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SplitMenuButtonTest {
    @Test
    void choosingAnItemMakesItTheMainButtonAndFiresIt() throws Exception {
        List<String> fired = new ArrayList<>();
        List<ButtonFactory> items = List.of(item("one", fired), item("two", fired));
        // Creating, showing and clicking the components all happen on the event thread, as Swing
        // requires.
        SwingUtilities.invokeAndWait(() -> {
            SplitMenuButton b = new SplitMenuButton(items, true, new Dimension(80, 32));
            JFrame f = new JFrame();
            f.add(b);
            f.pack();
            f.setVisible(true);
            // The main button starts as the first item, identified by its tooltip.
            assertEquals("one", b.getMainButton().getToolTipText());
            // The arrow button opens the popup that lists every item.
            b.getArrowButton().doClick();
            JMenuItem two = (JMenuItem) b.getPopupMenu().getComponent(1);
            assertTrue(b.getPopupMenu().isVisible());
            assertTrue(two.isEnabled());
            // Picking the item fires it once and makes it the main button.
            two.doClick();
            assertEquals("two", b.getMainButton().getToolTipText());
            b.getMainButton().doClick();
            f.dispose();
        });
        // Checked after invokeAndWait returns. "two" was fired by the menu item and again by the
        // main button, and "one" was never fired.
        assertEquals(List.of("two", "two"), fired);
    }

    /**
     * Each factory's action appends the item's name to fired, which makes firing visible to the
     * test.
     */
    private static ButtonFactory item(String name, List<String> fired) {
        return new ButtonFactory(new Messages(name), new Messages(name), name, 16, ButtonState.ENABLED, true,
                JButton.class).withAction(ButtonFactory.createAction(() -> fired.add(name)));
    }
}

/*
 * Checks that applySize returns the panel itself, makes the given size its preferred size, and
 * caps the scroll pane's maximum width at that width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class ListSelectorPanelTest {
    @Test
    void takesTheGivenSizeAndKeepsTheListToItsWidth() {
        ListSelectorPanel p = new ListSelectorPanel();
        Dimension size = new Dimension(200, 300);
        assertSame(p, p.applySize(size));
        assertEquals(size, p.getPreferredSize());
        assertEquals(200, p.getScrollPane().getMaximumSize().width);
    }
}

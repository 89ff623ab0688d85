/*
 * Tests NotificationPanel cards inside a host panel. Titles are upper-cased and shortened, items
 * are added and removed by value, and a card leaves its host when its main button is clicked in
 * list mode or when detach is called. A new card's item list already holds two empty entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class NotificationPanelTest {
    @Test
    void cardsShowTitlesKeepItemsAndLeaveTheirHost() {
        JPanel host = new JPanel();
        PanelController controller = new PanelController(host);
        NotificationPanel first = new NotificationPanel(controller), second = new NotificationPanel(controller);
        host.add(first);
        host.add(second);
        first.setTitle("a title longer than twenty-five letters");
        second.setTitle("disk full");
        // The title keeps only its first 24 characters.
        assertEquals("A TITLE LONGER THAN TWEN", first.getTitle());
        assertEquals("DISK FULL", second.getTitle());
        first.addItems(new String[] {"a", "b"});
        first.removeItems(new String[] {"a", "missing"});
        // Removing "missing" changes nothing; the two empty starting entries stay ahead of "b".
        assertEquals(List.of("", "", "b"), first.getItems());
        assertSame(first, first.applyDisplayMode(DisplayMode.LIST));
        first.getMainButton().doClick();
        assertArrayEquals(new Object[] {second}, host.getComponents());
        second.detach();
        assertEquals(0, host.getComponentCount());
    }

    @Test
    void addsAndRemovesNothingForEmptyValuesWithoutSharedChecks() {
        NotificationPanel panel = new NotificationPanel(new PanelController(new JPanel()));
        // With no shared ListSelectorPanel set, empty arrays add and remove nothing.
        ListSelectorPanel.setShared(null);
        panel.addItems(new String[0]);
        panel.removeItems(new String[0]);
        assertEquals(List.of("", ""), panel.getItems());
    }
}

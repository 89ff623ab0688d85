/*
 * Tests TabbedPanelFactory and ConfigParser. Tables become tabs backed by their project's table
 * data, and once one tab is left the tabbed pane collapses into a single panel in the root.
 * Per-tab row heights fall back to a default, and border and font strings are parsed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

class TabbedPanelFactoryTest {
    @Test
    void tablesBecomeTabsAndOneLeftCollapses() {
        JPanel root = new JPanel();
        TabbedPanelFactory f = new TabbedPanelFactory(root);
        Project a = new Project("a"), b = new Project("b");
        // Only project a gets a column, so its table data differs visibly from b's.
        a.getTableData().addColumn("x");
        ConfigMap cj = new ConfigMap();
        JXTable t1 = new JXTable();
        // Creating the tab panel sets the given table's model to the project's table data.
        f.createTablePanel(new TableTab("t1", "One", a), cj, t1);
        f.createTablePanel(new TableTab("t2", "Two", b), cj, new JXTable());
        assertEquals(2, f.tabs.getTabCount());
        assertEquals("Two", f.tabs.getTitleAt(1));
        assertSame(a.getTableData(), t1.getModel());
        f.tabs.removeTabAt(0);
        // With a single tab left, collapsing drops the tabbed pane and places the lone panel as
        // the root's first child.
        f.collapseTabs();
        assertNull(f.tabs);
        assertSame(f.getSinglePanel(), root.getComponent(0));
    }

    @Test
    void settingsAreReadPerTab() {
        ConfigMap cj = new ConfigMap();
        cj.put("t1", "24");
        // The value stored under the tab's key is read as an int: "24" gives 24.
        assertEquals(24, TabbedPanelFactory.getRowHeight(cj, "t1"));
        // A missing key and a null map both give the default row height.
        assertEquals(TabbedPanelFactory.defaultRowHeight, TabbedPanelFactory.getRowHeight(cj, "t2"));
        assertEquals(TabbedPanelFactory.defaultRowHeight, TabbedPanelFactory.getRowHeight(null, "t1"));
        // Merging with a null second map keeps the tab's own value.
        ConfigMap merged = TabbedPanelFactory.mergeSettings(cj, null, "t1");
        assertEquals("24", merged.get("t1"), "the last setting under the tab's key: its own value");
    }

    @Test
    void bordersAndFontsAreParsed() {
        // Four numbers map to top, left, bottom and right in the order Insets takes them.
        assertEquals(new java.awt.Insets(1, 2, 3, 4), ((EmptyBorder) ConfigParser.parseBorder("1 2 3 4")).getBorderInsets());
        // A single number is accepted; at least the left inset takes it.
        assertEquals(5, ((EmptyBorder) ConfigParser.parseBorder("5")).getBorderInsets().left);
        // The font string names family, style and size; the size here is 12.
        assertEquals(12, ConfigParser.parseFont("Dialog-BOLD-12").getSize());
        // A word where a number is expected throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> ConfigParser.parseBorder("wide"));
    }
}

/*
 * Checks for every LookAndFeelType that fromIndex gives it back from its index, and that this
 * index finds its name and class name in ThemeManager's two parallel arrays.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ThemeManagerTest {
    @Test
    void themeIndexFollowsTheThemeLists() {
        for (LookAndFeelType t : LookAndFeelType.values()) {
            assertSame(t, LookAndFeelType.fromIndex(t.getIndex()));
            assertEquals(t.getThemeName(), ThemeManager.themeNames[t.getIndex()]);
            assertEquals(t.getThemeClassName(), ThemeManager.themeClassNames[t.getIndex()]);
        }
    }
}

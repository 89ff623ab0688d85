/*
 * Clicks OptionsPanel's check box twice: the first click shows primary and hides alternate, and
 * the second click reverses both.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ToggleListener3Test {
    @Test
    void checkBoxSwitchesBetweenThePanels() {
        OptionsPanel panel = new OptionsPanel();
        panel.checkBox.doClick();
        assertTrue(panel.primary.isVisible());
        assertFalse(panel.alternate.isVisible());
        panel.checkBox.doClick();
        assertFalse(panel.primary.isVisible());
        assertTrue(panel.alternate.isVisible());
    }
}

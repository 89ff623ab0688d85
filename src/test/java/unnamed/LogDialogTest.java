/*
 * Checks that LogDialog appends each text to its pane exactly as given, with no separator added,
 * and that clear leaves the pane empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LogDialogTest {
    @Test
    void appendsLinesAndClears() {
        LogDialog log = new LogDialog(null);
        log.appendText("first\n");
        log.appendText("second\n");
        assertEquals("first\nsecond\n", log.textPane.getText());
        log.clear();
        assertEquals("", log.textPane.getText());
        log.dispose();
    }
}

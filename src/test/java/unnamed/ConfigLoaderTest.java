/*
 * Captures standard output while ConfigLoader.main runs and counts the lines it prints.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConfigLoaderTest {

    @Test
    void mainPrintsEveryPatternAgainstEveryInput() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            ConfigLoader.main(new String[0]);
        } finally {
            // Restored in finally, so later tests print to the real console even if main throws.
            System.setOut(out);
        }
        // 14 patterns, a line, 13 inputs x (14 + 1), 4 lines, 14 patterns x (13 + 1)
        assertEquals(410, buf.toString().split("\\R", -1).length - 1);
    }
}

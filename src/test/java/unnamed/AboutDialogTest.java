/*
 * Checks that AboutDialog shows start-up progress: a fraction of 0.25 puts its progress bar at 25,
 * with the bar found by searching the content pane.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AboutDialogTest {
    @Test
    void showsProgressOfTheStart(@TempDir Path dir) {
        // A temp-folder entry is made active in the settings and is also given to the dialog.
        FileEntry entry = FileEntry.open(dir, false);
        Settings4.getInstance().setActiveSuffix(entry);
        AboutDialog d = new AboutDialog(Settings4.getInstance(), "", entry);
        d.setProgress(0.25);
        assertEquals(25, findBar(d.getContentPane()).getValue());
    }

    /**
     * Depth-first search returning the first progress bar nested in c, or null when there is none.
     */
    private static JProgressBar findBar(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JProgressBar b) return b;
            JProgressBar b = k instanceof java.awt.Container in ? findBar(in) : null;
            if (b != null) return b;
        }
        return null;
    }
}

/*
 * Opens a TextViewDialog while Log.location points at an empty temporary folder. It checks that
 * the first button copies the dialog's text to the system clipboard and that the next two buttons
 * are disabled when no log exists.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextViewDialogTest {

    /**
     * Collects buttons in tree order without entering buttons or scroll bars, so the arrow buttons
     * of scroll bars do not shift the indices.
     */
    static void buttons(Container c, List<JButton> found) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton b) found.add(b);
            else if (k instanceof Container in && !(k instanceof javax.swing.JScrollBar)) buttons(in, found);
        }
    }

    @Test
    void theTextIsCopiedAndLogButtonsNeedALog(@TempDir Path logs) throws Exception {
        // The dialog and system clipboard need a display, so the test is skipped when headless.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path before = Log.location;
        // Pointed at an empty folder so no log is found, and restored straight after the dialog is
        // built. The button states are therefore settled during construction.
        Log.location = logs;
        List<JButton> b = new ArrayList<>();
        buttons(new TextViewDialog(null, "Report", "2 lines", "one\ntwo").getContentPane(), b);
        Log.location = before;
        b.get(0).doClick();
        assertEquals("one\ntwo", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        assertFalse(b.get(1).isEnabled() || b.get(2).isEnabled());
    }
}

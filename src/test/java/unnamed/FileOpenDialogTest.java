/*
 * Tests FileOpenDialog with two recent projects, alpha and beta, loaded under a temporary settings
 * home. The first dialog is driven on the event thread: selecting alpha in the project list and
 * clicking the table shows it, and the large radio button sets the row height. A double click then
 * confirms and closes the dialog and writes the settings file. In a second dialog the first button
 * deletes beta, after which the path field no longer loads and closing leaves the dialog
 * unconfirmed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileOpenDialogTest {
    @TempDir
    Path dir;

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Opens the modal dialog from the event thread and waits until it shows. */
    static FileOpenDialog open(AppBase app, Settings4 s) throws Exception {
        // Constructing the dialog is what makes it appear, so it is built in a later event-thread
        // task while the test thread polls the window list, up to 100 times at 50 ms.
        SwingUtilities.invokeLater(() -> new FileOpenDialog(null, app, s, new ImageResources(), new Context()));
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof FileOpenDialog d && d.isShowing()) return d;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first; returns the first JButton in component order, or null if there is none.
     */
    static JButton firstButton(Container c) {
        for (Component k : c.getComponents()) {
            JButton b = k instanceof JButton j ? j : k instanceof Container in ? firstButton(in) : null;
            if (b != null) return b;
        }
        return null;
    }

    /**
     * Dispatches a synthetic click at (5,5) straight to the component; a count of 2 makes it a
     * double click.
     */
    static void click(Component c, int count) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false));
    }

    @Test
    void opensAChosenRecentProjectAndDeletesTheLastOne() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Settings4 s = Settings4.getInstance();
        Path home = s.getHome();
        s.setHome(dir.resolve("settings").toString());
        // The home is switched before try so finally restores it even when an assertion fails.
        try {
            browseOpenAndDelete(s);
        } finally {
            s.setHome(home.toString());
        }
    }

    void browseOpenAndDelete(Settings4 s) throws Exception {
        Path alpha = Files.createDirectories(dir.resolve("alpha")), beta = Files.createDirectories(dir.resolve("beta"));
        AppBase app = new AppBase();
        // Loading both folders makes them recent projects, with beta opened last.
        app.loadFile(alpha);
        app.loadFile(beta);

        FileOpenDialog d = open(app, s);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // choosing a name in the project list finds it in the table
                ((ProjectTreePanel) get(d, "treePanel")).list.setSelectedValue("alpha", false);
                click(app.getTable(), 1);
                assertEquals("alpha", ((JLabel) get(d, "projectNameLabel")).getText());
                ((JRadioButton) get(d, "largeRadio")).doClick();
                // The large size gives rows 39 pixels high.
                assertEquals(39, app.getTable().getRowHeight());
                click(app.getTable(), 2);
            } catch (Exception e) {
                // Reflection's checked exceptions are rethrown as AssertionError because the
                // Runnable cannot throw them.
                throw new AssertionError(e);
            }
        });
        // The double click confirms and closes the dialog, and the chosen entry points at alpha.
        assertTrue(d.isConfirmed());
        assertFalse(d.isShowing());
        assertEquals(alpha, d.getSelectedEntry().getRelativePath());
        // Confirming writes the settings file under the home.
        assertTrue(Files.exists(s.getHome().resolve(Settings4.FILE_NAME)));

        // the project last opened shows in the path field; delete removes it
        FileOpenDialog again = open(app, s);
        SwingUtilities.invokeAndWait(() -> {
            firstButton(again.getContentPane()).doClick();
            assertFalse(Files.exists(beta));
            // With beta deleted, the path in the field no longer loads.
            assertFalse(again.loadPathFromField());
            again.closeWithPrompt();
        });
        assertFalse(again.isConfirmed());
        // Only the last project was deleted; alpha remains.
        assertTrue(Files.exists(alpha));
    }
}

/*
 * Drives the importer (Application2) of an editor session against files written under a temporary
 * settings home. countChanges returns four counts whose slots the tests fix by example: three new
 * files give {3,0,0,0}, and after a confirmed import they give {0,0,0,3}. A changed entry and a
 * gone entry fill the second and third slots. The GUI tests skip when headless, build the session
 * on the event thread, and answer its dialogs through helpers from LicenseDialogTest and
 * PublishDialogTest.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorSessionTest {

    @Test
    void filesAreImportedAfterConfirmation(@TempDir Path home) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Settings4 s = Settings4.getInstance();
        s.setHome(home.toString());
        // The import folder is derived from the settings home, so every file here lives inside the
        // temporary directory.
        Path in = s.getImportPath();
        Files.createDirectories(in.resolve("p1"));
        Files.writeString(in.resolve("p1/a.txt"), "a");
        Files.writeString(in.resolve("p1/b.txt"), "b");
        Files.writeString(in.resolve("c.txt"), "c");
        EditorSession[] e = new EditorSession[1];
        // The session is a Swing component tree, so it is created on the event thread and the test
        // waits for it.
        SwingUtilities.invokeAndWait(() -> e[0] = new EditorSession(new AppBase(), s));
        Application2 im = e[0].importer;
        im.reload();
        // Three new files, two in p1 and one at top level, all count in the first slot with
        // nothing else changed.
        assertArrayEquals(new int[] { 3, 0, 0, 0 }, im.countChanges(false));
        // The returned list records each question asked; one entry after confirming means exactly
        // one dialog appeared.
        java.util.List<String> asked = LicenseDialogTest.answer(null);
        assertTrue(e[0].requestConfirmation().get());
        assertEquals(1, asked.size());
        im.reload();
        // After the import, the same three files count in the fourth slot.
        assertArrayEquals(new int[] { 0, 0, 0, 3 }, im.countChanges(false));
    }

    @Test
    void declinedImportKeepsTheChoices(@TempDir Path home) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Settings4 s = Settings4.getInstance();
        s.setHome(home.toString());
        Files.createDirectories(s.getImportPath());
        Files.writeString(s.getImportPath().resolve("c.txt"), "c");
        EditorSession[] e = new EditorSession[1];
        SwingUtilities.invokeAndWait(() -> e[0] = new EditorSession(new AppBase(), s));
        Application2 im = e[0].importer;
        im.reload();
        // Deselects every row, the choice the declined import must keep.
        im.selectAll(false);
        // A still-running answerer from LicenseDialogTest is stopped so it cannot accept the
        // confirmation this test declines.
        if (LicenseDialogTest.running != null) LicenseDialogTest.running.stop();
        Field f = EditorSession.class.getDeclaredField("importButton");
        f.setAccessible(true);
        // The import button is private, so it is fetched by reflection and clicked on the event
        // thread.
        SwingUtilities.invokeAndWait(((JButton) f.get(e[0]))::doClick);
        PublishDialogTest.answer(JOptionPane.class, p -> p.setValue(JOptionPane.NO_OPTION));
        // Waiting for an empty event-thread task lets the work triggered by the answer finish
        // before the table is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(false, im.table.getModel().getValueAt(0, ColumnKey.selectionColumn.index()));
    }

    @Test
    void changedGoneAndFilteredFiles(@TempDir Path home) throws Exception {
        Settings4.getInstance().setHome(home.toString());
        Path in = Settings4.getInstance().getImportPath();
        Files.createDirectories(in.resolve("p1"));
        Files.writeString(in.resolve("p1/a.txt"), "a");
        Files.writeString(in.resolve(".hidden"), "h");
        Application2 im = new Application2();
        // A recorded time of 0 for an existing file makes it count as changed; a recorded file
        // that does not exist counts as gone.
        im.imported.put(in.resolve("p1/a.txt"), 0L);
        im.imported.put(in.resolve("gone.txt"), 0L);
        im.reload();
        assertArrayEquals(new int[] { 0, 1, 1, 0 }, im.countChanges(false));
        // Passing true also counts the dot file, which the false call leaves out.
        assertArrayEquals(new int[] { 1, 1, 1, 0 }, im.countChanges(true));
        // Filtering to p1 with the x- prefix leaves only the changed a.txt; gone.txt and the dot
        // file drop out.
        im.applyFilter("p1", "x-", false);
        assertArrayEquals(new int[] { 0, 1, 0, 0 }, im.countChanges(true));
        // refresh rebuilds the table, whose first name carries the prefix: a.txt shows as x-a.
        im.refresh();
        assertEquals("x-a", im.table.getModel().getValueAt(0, ColumnKey.nameColumn.index()));
    }
}
